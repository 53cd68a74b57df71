/*
 * Calls the browser's refresh on the UI thread for its owning RefreshObserver.
 */
package unnamed;

class RefreshRunnable implements Runnable {

    final RefreshObserver owner;
    
    RefreshRunnable(RefreshObserver owner) {
        
        this.owner = owner;
    }
    
    @Override
    public void run() {

        this.owner.browser.refresh();
    }
};
