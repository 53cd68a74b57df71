/*
 * List tab that shows the browser activity's discovered servers. Once the activity exists it
 * builds an adapter over the shared discoveredServers list, wires item clicks and a context menu,
 * and registers an observer on that list so changes refresh the view on the UI thread.
 * onDestroyView removes that observer again. The context menu offers to save a server to history,
 * and the options menu adds the server menu.
 */
package unnamed;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.valvolio.client.R;
import com.valvolio.client.activities.ServerBrowser;

import java.util.Objects;

public class DiscoveredServersFragment extends SherlockListFragment {
	protected ListView listView;
	protected View view;
	protected DeviceListAdapter adapter;
	/**
	 * Created with the fragment, added to the list in onActivityCreated and removed in
	 * onDestroyView, so a rebuilt view registers this same instance again.
	 */
	protected DiscoveredObserver observer = new DiscoveredObserver(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView returns a view only if onCreateView inflated one, which needs a non-null
		// container.
		view = getView();
		listView = (ListView) view.findViewById(android.R.id.list);

		// The adapter is given the activity's discoveredServers list, the same list the click and
		// context handlers index by position.
		adapter = new DeviceListAdapter(getActivity(),
				android.R.layout.simple_list_item_2,
				((ServerBrowser) getActivity()).discoveredServers);

		setListAdapter(adapter);

		// Register the ListView for Context menu
		registerForContextMenu(listView);

		listView.setFastScrollEnabled(true);
		listView.setItemsCanFocus(true);

		listView.setOnItemClickListener(new DiscoveredItemClickListener(this));

		((ServerBrowser) getActivity()).discoveredServers.addObserver(observer);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean returnValue = false;

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.save_for_later:
			// info.position indexes discoveredServers directly, so the adapter and the list must
			// keep the same order. Items of the history tab's menu also come here first, so the
			// list is read only for this tab's own item.
			DeviceInfo server = (DeviceInfo) ((ServerBrowser) getActivity()).discoveredServers
					.get(info.position);

			// After the toast, a DatabaseTask with code 1 for this server is queued on the
			// browser's pool, so the work runs off the UI thread; requireNonNull throws if the
			// activity is null.
			Toast.makeText(
					getActivity(),
					getString(R.string.save_server_to_history)
							+ server.getLocation(), Toast.LENGTH_SHORT).show();

			((ServerBrowser) getActivity()).threadPool.execute(new DatabaseTask(
					Objects.requireNonNull((ServerBrowser) getActivity()), server,
					1));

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
		// Without this call the fragment's onCreateOptionsMenu is not invoked.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		android.view.MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.server_discovery_context, menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.av_servers_menu, menu);

	}

	@Override
	public void onDestroyView() {
		// Removing the observer stops list changes from posting refresh tasks for a view that no
		// longer exists.
		super.onDestroyView();
		((ServerBrowser) getActivity()).discoveredServers.deleteObserver(observer);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle extra) {
		// Stays null when there is no container, and the fragment then has no view.
		View returnView = null;

		if (null != container) {
			returnView = inflater.inflate(R.layout.browselist, container, false);
		}

		return returnView;
	}
}
