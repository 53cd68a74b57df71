package unnamed;

/**
 * Runs showSourcePicker on the UI thread on behalf of SourcePickerObserver.
 */
class BrowserUiRunnable implements Runnable {
    
    final SourcePickerObserver observer;
    
    BrowserUiRunnable(SourcePickerObserver observer) {
        this.observer = observer;
    }

    @Override
    public void run() {
        observer.browser.showSourcePicker();
    }
}
