/*
 * Click handler for the discovered-servers list: it looks up the tapped server by position and
 * passes it to the browser's firmwareState when it reports a legacy version, otherwise to
 * connectState.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.activities.ServerBrowser;

class DiscoveredItemClickListener implements AdapterView.OnItemClickListener {

	final DiscoveredServersFragment fragment;

	DiscoveredItemClickListener(DiscoveredServersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position,
			final long id) {

		DeviceInfo server = (DeviceInfo) ((ServerBrowser) fragment.getActivity()).discoveredServers
				.get(position);

		if (server.isLegacyVersion()) {

			((ServerBrowser) fragment.getActivity()).firmwareState.notifyChangedWith(server);

		} else {

			((ServerBrowser) fragment.getActivity()).connectState.notifyChangedWith(server);
		}
	}
}
