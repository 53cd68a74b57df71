/*
 * Unchecks every row of the zone-group dialog's list; nothing is applied until Done reads the
 * checked positions.
 */
package unnamed;

import android.view.View;

class DeselectAllClickListener implements View.OnClickListener {

    final ZoneGroupDialogFragment fragment;

    public DeselectAllClickListener(ZoneGroupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // An empty list makes no pass.
        for (int index = 0; index < fragment.zoneList.getCount(); index++) {
            fragment.zoneList.setItemChecked(index, false);
        }
    }
}
