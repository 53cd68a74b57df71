/*
 * Observer on the discovered-server list that, on any change, posts a UI-thread task to refresh
 * the fragment's adapter.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class DiscoveredObserver implements Observer {
	final DiscoveredServersFragment fragment;

	DiscoveredObserver(DiscoveredServersFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {

		fragment.getActivity().runOnUiThread(new NotifyDataSetChangedTask(this));
	}
}
