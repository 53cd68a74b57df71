/*
 * Cancel button of the zone-group dialog: clears the server's current zone group and closes the
 * dialog without applying the checked zones.
 */
package unnamed;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final ZoneGroupDialogFragment fragment;

    public CancelClickListener(ZoneGroupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ZoneGroupDialogFragment.appState.server.setCurrentZoneGroup(null);
        fragment.dismiss();
    }
}
