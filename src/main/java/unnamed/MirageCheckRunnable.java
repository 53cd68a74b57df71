/*
 * When run on the UI thread, calls the browser's handleConnectionChange only if the fixed-string
 * comparison below holds.
 */
package unnamed;

class MirageCheckRunnable implements Runnable {

    final ConnectionObserver owner;
    
    MirageCheckRunnable(ConnectionObserver owner) {
        
        this.owner = owner;
    }
    
    @Override
    public void run() {

        if ("MusicPort".equalsIgnoreCase("Mirage")) {
            
            this.owner.browser.handleConnectionChange();
        }
    }
};
