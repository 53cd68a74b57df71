/*
 * Sends an all-off command through the server held by ZonesManagerFragment's static controller
 * each time the attached view is clicked.
 */
package unnamed;

import android.view.View;

class AllOffClickListener implements View.OnClickListener
{
    final ZonesManagerFragment owner;
    AllOffClickListener(ZonesManagerFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        ZonesManagerFragment.controller.server.allOff();
    }
}
