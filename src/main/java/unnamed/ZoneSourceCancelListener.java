/*
 * Handles the source dialog's cancel button by clearing the server's sources flag and removing the
 * dialog's observer, so later meta changes no longer refresh it.
 */
package unnamed;

import android.content.DialogInterface;

class ZoneSourceCancelListener implements DialogInterface.OnClickListener
{
    final ZoneSourceDialog owner;
    ZoneSourceCancelListener(ZoneSourceDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ZoneSourceDialog.controller.server.setSourcesFlag(false);
        ZoneSourceDialog.controller.server.metaListeners.deleteObserver(owner.observer);
    } 
}
