/*
 * Done button of the zone-group dialog: clears the server's current zone group, then applies the
 * dialog's zone group using the checked list positions and the server's active zone, with false as
 * the last argument, and closes the dialog.
 */
package unnamed;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

    final ZoneGroupDialogFragment fragment;

    public DoneClickListener(ZoneGroupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ZoneGroupDialogFragment.appState.server.setCurrentZoneGroup(null);
        ZoneGroupDialogFragment.appState.setZoneGroup(fragment.zoneGroup,
                fragment.zoneList.getCheckedItemPositions(),
                ZoneGroupDialogFragment.appState.server.getActiveZone(), false);
        fragment.dismiss();
    }
}
