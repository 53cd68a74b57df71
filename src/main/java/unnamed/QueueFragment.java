/*
 * Shows the play queue with a fallback empty view. Each change to the model's queueList reaches
 * QueueObserver, which posts ShowListRunnable or ShowEmptyRunnable to the UI thread, and these
 * rebuild the adapter. Row taps go to QueueItemClickListener.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.valvolio.client.R;

/**
 * List fragment that shows the queue list. It subscribes to list changes in
 * onActivityCreated and onResume, and unsubscribes in onPause.
 */
public class QueueFragment extends SherlockListFragment {
	
	ListView list;
	TextView emptyView;
	MirageListAdapter adapter;
	/**
	 * Static so the observer, runnables and click listener reach the model as
	 * QueueFragment.appState.
	 */
	static MmsClient appState;
	private View rootView;

	/**
	 * One observer for the fragment's life, so deleteObserver in onPause removes the same object
	 * that addObserver registered.
	 */
	private QueueObserver observer = new QueueObserver(this);
	Runnable showListRunnable = new ShowListRunnable(this);
	Runnable showEmptyRunnable = new ShowEmptyRunnable(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		appState = AppUtils.getModel();
		rootView = this.getView();
		list = (ListView) rootView.findViewById(android.R.id.list);
		emptyView = (TextView) rootView.findViewById(R.id.noQueue);
	   	list.setFastScrollEnabled(true);
	   	list.setItemsCanFocus(true);
	   	appState.queueList.addObserver(observer);
	   	list.setOnItemClickListener(new QueueItemClickListener(this));
	   	// The first draw is posted whatever the queue holds; later changes come through the
	   	// observer.
	   	getActivity().runOnUiThread(showListRunnable);
	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.queue_np_menu, menu);
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.queue, container, false);
	}


	@Override
	public void onDetach() {
		super.onDetach();
	}


	@Override
	public void onPause() {
		super.onPause();
		appState.queueList.deleteObserver(observer);
	}
    
	@Override
	public void onResume() {
		super.onResume();
		// The adapter stays null until one of the runnables has run.
		if (adapter != null) {
			adapter.notifyDataSetInvalidated();
		}
		// java.util.Observable ignores an observer it already holds, so this add after the one in
		// onActivityCreated does not register it twice.
		appState.queueList.addObserver(observer);
	}
}
