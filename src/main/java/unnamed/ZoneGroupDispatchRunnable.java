/*
 * Holds the ZoneGroup captured when posted and, on the UI thread, asks the browser to show its
 * zone group dialog for it.
 */
package unnamed;

import com.valvolio.client.Containers.ZoneGroup;

class ZoneGroupDispatchRunnable implements Runnable {

    final UpdateDispatchObserver owner;
    private final ZoneGroup group;
    
    ZoneGroupDispatchRunnable(UpdateDispatchObserver owner, ZoneGroup zg) {
        
        this.owner = owner;
        this.group = zg;
    }
    
    @Override
    public void run() {

        this.owner.browser.showZoneGroupDialog(this.group);
    }
}
