package unnamed;

class ZoneVolumeTextRunnable implements Runnable {
    final ZoneVolumeChangeObserver observer;
    private final ObservableChange event;

    ZoneVolumeTextRunnable(ZoneVolumeChangeObserver observer, ObservableChange event) {
        this.observer = observer;
        this.event = event;
    }

    @Override
    public void run() {
        // event value must be an Integer. It becomes a percentage of the server's maximum volume
        // with "%" appended.
        observer.player.mainVolValView.setText(AppUtils.volumePercent((Integer) event.getValue(), NowPlayingFragment.playerController.server.getMaxVolume()) + "%");
    }
}
