package unnamed;

import android.view.View;

import com.valvolio.client.R;

/**
 * Posted to the UI thread. Shows the list, hides the empty view, rebuilds the adapter over the
 * queue list and scrolls to the top.
 */
class ShowListRunnable implements Runnable {
    final QueueFragment fragment;
    
    ShowListRunnable(QueueFragment fragment){
	this.fragment = fragment;
    }

    @Override
    public void run() {
	// A reconnect rebuilds the pages: a run posted before that finds its fragment detached.
	if (fragment.getActivity() == null)
	    return;
	fragment.list.setVisibility(View.VISIBLE);
	fragment.emptyView.setVisibility(View.GONE);
	fragment.adapter = new MirageListAdapter(fragment.getActivity(), R.layout.listitem, QueueFragment.appState.queueList, false, false);
	fragment.setListAdapter(fragment.adapter);
	fragment.adapter.notifyDataSetChanged();
	fragment.list.setSelection(0);
    }
}
