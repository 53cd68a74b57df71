/*
 * Applies one zone state event to the fragment's player values on the UI thread.
 */
package unnamed;

class ZoneStateRunnable implements Runnable {
    final ZoneStateObserver observer;
    /**
     * The event captured when the observer fired.
     */
    private final KeyValuePair event;

    ZoneStateRunnable(ZoneStateObserver observer, KeyValuePair event) {
        this.observer = observer;
        this.event = event;
    }

    @Override
    public void run() {
        // true selects the zone-state update path of updatePlayerValue.
        observer.player.updatePlayerValue(true, event);
    }
}
