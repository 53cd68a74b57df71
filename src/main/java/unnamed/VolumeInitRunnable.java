/*
 * Runs on the UI thread and refreshes all of the fragment's controls.
 */
package unnamed;

class VolumeInitRunnable implements Runnable {
    final VolumeInitObserver observer;

    VolumeInitRunnable(VolumeInitObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.player.refreshAllControls();
    }
}
