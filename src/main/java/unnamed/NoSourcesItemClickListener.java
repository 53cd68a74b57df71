package unnamed;

import android.view.View;
import android.widget.AdapterView;

class NoSourcesItemClickListener implements AdapterView.OnItemClickListener {
    final NoSourcesDialog dialog;

    NoSourcesItemClickListener(NoSourcesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // position indexes core.server.pendingSources, the same list the adapter shows. The chosen source
        // is applied before the dialog closes.
        NoSourcesDialog.core.setZoneGroup(dialog.zoneGroup, null, NoSourcesDialog.core.server.pendingSources.get(position), true);
        dialog.dismiss();
        NoSourcesDialog.core.server.setSourcesFlag(false);
    }
}
