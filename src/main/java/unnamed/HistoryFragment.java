/*
 * List tab over the browser activity's serverHistory list. After the activity is created it builds
 * an adapter on that list, wires item clicks and a context menu, and observes the list so each
 * change rebuilds the adapter on the UI thread; onDestroyView stops observing. The context menu
 * either connects to a saved server or asks to remove it, each time by notifying a state object on
 * the browser rather than doing the work here.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.valvolio.client.R;
import com.valvolio.client.activities.ServerBrowser;

public class HistoryFragment extends SherlockListFragment {
	protected ListView listView;
	protected View view;
	protected DeviceListAdapter adapter;
	protected HistoryObserver observer = new HistoryObserver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

		view = getView();
		listView = (ListView) view.findViewById(android.R.id.list);

		adapter = new DeviceListAdapter(getActivity(),
				android.R.layout.simple_list_item_2,
				((ServerBrowser) getActivity()).serverHistory);

		setListAdapter(adapter);

		// Register the ListView for Context menu
		registerForContextMenu(listView);

		listView.setFastScrollEnabled(true);
		listView.setItemsCanFocus(true);

		listView.setOnItemClickListener(new HistoryItemClickListener(this));

		((ServerBrowser) getActivity()).serverHistory.addObserver(observer);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean returnValue = false;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		// info.position indexes serverHistory directly, so the adapter must show entries in the
		// same order as that list.
		DeviceInfo server = (DeviceInfo) ((ServerBrowser) getActivity()).serverHistory
				.get(info.position);

		switch (item.getItemId()) {
		// Connecting is not done here; the server is handed to the browser's connectState.
		case R.id.connect_from_history:
			((ServerBrowser) getActivity()).connectState.notifyChangedWith(server);
			returnValue = true;
			break;
		// Removal is likewise handed to the browser's historyRemoveState.
		case R.id.delete_from_history:

			((ServerBrowser) getActivity()).historyRemoveState.notifyChangedWith(server);
			returnValue = true;
			break;
		default:
			// Ids this tab does not handle go to the base class, which returns false when nothing
			// handles them.
			returnValue = super.onContextItemSelected(item);
		}

		return returnValue;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.server_history_context, menu);
	}

	@Override
	public void onDestroyView() {
		// Unregistering stops HistoryRefreshTask from being posted for a view that is gone.
		super.onDestroyView();
		((ServerBrowser) getActivity()).serverHistory.deleteObserver(observer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle extra) {
		// Without a container no layout is inflated and null is returned.
		View returnView = null;

		if (null != container) {
			returnView = inflater.inflate(R.layout.browselist, container, false);
		}

		return returnView;
	}

}
