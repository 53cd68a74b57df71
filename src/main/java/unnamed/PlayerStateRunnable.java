/*
 * Carries one player state event from PlayerStateObserver onto the UI thread, where the observer's
 * fragment applies it through updatePlayerValue.
 */
package unnamed;

class PlayerStateRunnable implements Runnable {
    final PlayerStateObserver observer;
    private final KeyValuePair event;

    PlayerStateRunnable(PlayerStateObserver observer, KeyValuePair event) {
        this.observer = observer;
        this.event = event;
    }

    @Override
    public void run() {
        // false selects the group update path of updatePlayerValue.
        observer.player.updatePlayerValue(false, event);
    }
}
