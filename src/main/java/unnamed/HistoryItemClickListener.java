/*
 * Click handler for the history list: it reads the tapped server from serverHistory by position
 * and passes it to the browser's connectionState notification.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.activities.ServerBrowser;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	final HistoryFragment fragment;

	HistoryItemClickListener(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position,
			final long id) {

		DeviceInfo server = (DeviceInfo) ((ServerBrowser) fragment.getActivity()).serverHistory
				.get(position);

		((ServerBrowser) fragment.getActivity()).connectionState.notifyChangedWith(server);
	}
}
