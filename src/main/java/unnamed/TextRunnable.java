/*
 * Shows the captured String as a toast through the browser on the UI thread.
 */
package unnamed;

class TextRunnable implements Runnable {

    final TextObserver owner;
    private final String name;
    
    TextRunnable(TextObserver owner, String name) {
        
        this.owner = owner;
        this.name = name;
    }
    
    @Override
    public void run() {

        this.owner.browser.showToast(this.name);
    }
};
