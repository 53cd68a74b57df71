/*
 * Handles a tap on the group-volume toggle by showing or hiding the zone volume panel, based on
 * how many server items exist.
 */
package unnamed;

import android.view.View;

class GroupVolumeToggleClickListener implements View.OnClickListener {
    final NowPlayingFragment player;

    GroupVolumeToggleClickListener(NowPlayingFragment player) {
        this.player = player;
    }

    @Override
    public void onClick(View view) {
        // Without a configured server the tap does nothing.
        if (NowPlayingFragment.playerController.isServerConfigured()) {
            // With two or more items the list is refreshed before the panel is toggled. With one
            // or none the panel is hidden.
            if (NowPlayingFragment.playerController.server.items.size() > 1) {
                player.refreshZoneVolumeList();
                player.toggleZoneVolume();
            } else {
                player.hideZoneVolume();
            }
        }
    }
}
