package unnamed;

/**
 * Runs showSourcePicker on the UI thread on behalf of BrowserObserver.
 */
class BrowserUiRunnable implements Runnable {
    
    final BrowserObserver observer;
    
    BrowserUiRunnable(BrowserObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.browser.showSourcePicker();
    }
}
