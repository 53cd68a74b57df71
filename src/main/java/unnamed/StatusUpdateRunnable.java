/*
 * Runs on the UI thread and hands one captured KeyValuePair to the browser's onUiUpdate, with the
 * flag set to true.
 */
package unnamed;

class StatusUpdateRunnable implements Runnable {
    
    final StatusObserver observer;
    private final KeyValuePair update;
    
    StatusUpdateRunnable(StatusObserver observer, KeyValuePair update) {
        this.observer = observer;
        this.update = update;
    }

    @Override
    public void run() {
        observer.browser.onUiUpdate(true, update);
    }
}
