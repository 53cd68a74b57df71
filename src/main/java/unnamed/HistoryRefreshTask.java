/*
 * UI-thread task that replaces the history fragment's adapter with a new one over serverHistory,
 * installs it on the list and tells it the data changed.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

class HistoryRefreshTask implements Runnable {
	final HistoryObserver observer;

	HistoryRefreshTask(HistoryObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.fragment.adapter = new DeviceListAdapter(
				observer.fragment.getActivity(),
				android.R.layout.simple_list_item_2,
				((ServerBrowser) observer.fragment.getActivity()).serverHistory);

		observer.fragment.setListAdapter(observer.fragment.adapter);
		observer.fragment.adapter.notifyDataSetChanged();
	}
}
