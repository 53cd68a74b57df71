/*
 * Holds the Zone captured when posted and, on the UI thread, asks the browser to show its source
 * dialog for that zone.
 */
package unnamed;

import com.valvolio.client.Containers.Zone;

class ZoneSourceDialogRunnable implements Runnable {

    final ZoneObserver owner;
    private final Zone zone;
    
    ZoneSourceDialogRunnable(ZoneObserver owner, Zone z) {
        
        this.owner = owner;
        this.zone = z;
    }
    
    @Override
    public void run() {

        this.owner.browser.showZoneSourceDialog(this.zone);
    }
}
