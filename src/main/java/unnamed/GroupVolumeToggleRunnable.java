/*
 * Runs on the UI thread and asks the observer's fragment to update its group-volume toggle.
 */
package unnamed;

class GroupVolumeToggleRunnable implements Runnable {
    final PlayerRefreshObserver observer;

    GroupVolumeToggleRunnable(PlayerRefreshObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.player.updateGroupVolumeToggle();
    }
}
