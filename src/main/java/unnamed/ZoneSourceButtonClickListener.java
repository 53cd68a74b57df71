/*
 * Click handler bound to one Zone when it is created. Each click asks the server held by
 * ZoneListAdapter's static appState to select that zone.
 */
package unnamed;

import android.view.View;

import com.valvolio.client.Containers.Zone;

class ZoneSourceButtonClickListener implements View.OnClickListener {
	final ZoneListAdapter adapter;
	private final Zone zone;

	ZoneSourceButtonClickListener(ZoneListAdapter adapter, Zone zone) {
		this.adapter = adapter;
		this.zone = zone;
	}

	@Override
	public void onClick(View v) {
		ZoneListAdapter.appState.server.selectZone(zone);
	}
}
