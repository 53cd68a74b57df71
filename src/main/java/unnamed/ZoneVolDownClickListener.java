/*
 * A click listener that asks the server to lower the volume of its zone, identified by GUID. The
 * call goes through ZoneVolumeAdapter's static model reference.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.Zone;

class ZoneVolDownClickListener implements View.OnClickListener {
	final ZoneVolumeAdapter adapter;
	private final Zone zone;

	ZoneVolDownClickListener(ZoneVolumeAdapter adapter, Zone zone) {
		this.adapter = adapter;
		this.zone = zone;
	}

	@Override
	public void onClick(View v) {
		ZoneVolumeAdapter.appState.server.volumeDown(zone.getGUID());
	}
}
