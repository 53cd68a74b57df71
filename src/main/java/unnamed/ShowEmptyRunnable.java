package unnamed;

import android.view.View;

import com.valvolio.client.R;

/**
 * Posted to the UI thread. Shows the empty view and hides the list, but still installs a fresh
 * adapter and resets the selection to row 0.
 */
class ShowEmptyRunnable implements Runnable {
	final QueueFragment fragment;
	
	ShowEmptyRunnable(QueueFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// A reconnect rebuilds the pages: a run posted before that finds its fragment detached.
		if (fragment.getActivity() == null)
			return;
		fragment.emptyView.setVisibility(View.VISIBLE);
		fragment.list.setVisibility(View.GONE);
		fragment.adapter = new MirageListAdapter(fragment.getActivity(), R.layout.listitem, QueueFragment.appState.queueList, false, false);
		fragment.setListAdapter(fragment.adapter);
		fragment.adapter.notifyDataSetChanged();
		fragment.list.setSelection(0);
	}
}
