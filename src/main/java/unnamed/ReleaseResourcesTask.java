package unnamed;

import com.valvolio.client.activities.ServerBrowser;

/**
 * Runnable class simply to release any resources owned by this Activity
 * 
 */
public class ReleaseResourcesTask implements Runnable {

    final ServerBrowser browser;
    
    public ReleaseResourcesTask(ServerBrowser browser) {
        
        this.browser = browser;
    }
    
    @Override
    public void run() {

        // All of the work happens in releaseResources; this runnable holds no state besides the
        // browser.
        this.browser.releaseResources();
    }
}
