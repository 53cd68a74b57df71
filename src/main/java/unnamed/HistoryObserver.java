/*
 * Observer on the server history that, on any change, posts a task to the UI thread to rebuild the
 * history list.
 */
package unnamed;

import java.util.Observable;
import java.util.Observer;

class HistoryObserver implements Observer {
	final HistoryFragment fragment;

	HistoryObserver(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void update(Observable observable, Object data) {
		fragment.getActivity().runOnUiThread(new HistoryRefreshTask(this));

	}
}
