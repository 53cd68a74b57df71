/*
 * Closes the no-sources dialog, clears the server's sources flag and asks the server to browse
 * zone groups again.
 */
package unnamed;

import android.view.View;

class NoSourcesCloseListener implements View.OnClickListener {
    final NoSourcesDialog dialog;

    NoSourcesCloseListener(NoSourcesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        NoSourcesDialog.core.server.setSourcesFlag(false);
        NoSourcesDialog.core.server.browseZoneGroups();
    }
}
