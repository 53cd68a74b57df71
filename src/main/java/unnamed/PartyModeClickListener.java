/*
 * Toggles party mode on the server held by ZonesManagerFragment's static controller each time the
 * view is clicked.
 */
package unnamed;

import android.view.View;

class PartyModeClickListener implements View.OnClickListener
{
    final ZonesManagerFragment owner;
    PartyModeClickListener(ZonesManagerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        ZonesManagerFragment.controller.server.togglePartyMode();
    }
}
