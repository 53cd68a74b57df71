/*
 * Runs on the UI thread and refreshes the fragment's zone volume list for a player refresh
 * observer.
 */
package unnamed;

class ZoneVolumeListRefreshRunnable implements Runnable {
    final PlayerRefreshObserver observer;

    ZoneVolumeListRefreshRunnable(PlayerRefreshObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.player.refreshZoneVolumeList();
    }
}
