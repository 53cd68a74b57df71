package unnamed;

import android.content.DialogInterface;

/**
 * Cancel button handler. It ends source selection and unregisters the dialog's observer; the
 * AlertDialog button dismisses the dialog itself.
 */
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
        ZoneSourceDialog.controller.server.setSourceSelectionActive(false);
        ZoneSourceDialog.controller.server.sourceObservable.deleteObserver(owner.observer);
    } 
}
