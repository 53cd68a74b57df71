/*
 * TimerTask that sends one volume-down step for its zone's GUID to the shared model's server each
 * time it runs.
 */
package unnamed;

import com.valvolio.client.Containers.Zone;

import java.util.TimerTask;

public class ZoneStepDownTask extends TimerTask {
    
    final Zone zone;
    
    public ZoneStepDownTask(Zone zone) {
        this.zone = zone;
    }

    @Override
    public void run() {
        AppUtils.model.server.volumeDown(zone.getGUID());
    }
    
}
