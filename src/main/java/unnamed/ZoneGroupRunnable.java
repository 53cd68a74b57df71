package unnamed;

class ZoneGroupRunnable implements Runnable {
    final ZoneGroupObserver observer;
    private final KeyValuePair event;

    ZoneGroupRunnable(ZoneGroupObserver observer, KeyValuePair event) {
        this.observer = observer;
        this.event = event;
    }

    @Override
    public void run() {
        // false selects the group update path of updatePlayerValue.
        observer.player.updatePlayerValue(false, event);
    }
}
