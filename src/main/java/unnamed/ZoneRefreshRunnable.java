/*
 * Runs on the UI thread and refreshes the fragment's zone volume list for a volume change
 * observer.
 */
package unnamed;

class ZoneRefreshRunnable implements Runnable {
    final ZoneVolumeChangeObserver observer;

    ZoneRefreshRunnable(ZoneVolumeChangeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.player.refreshZoneVolumeList();
    }
}
