/*
 * Lists the server's non-smart sources and keeps the list current. When the activity is created,
 * it takes the shared model, binds an adapter over nonSmartSources, registers a BrowseObserver on
 * the server's metaListeners and asks the server to browse sources. The observer later rebuilds
 * the list through refreshTask. onPause removes the observer and onResume adds it back.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.valvolio.client.R;

public class BrowseListFragment extends SherlockListFragment
{
    /**
     * Posted by BrowseObserver to the UI thread; it replaces listAdapter and scrolls back to the
     * first row.
     */
    protected Runnable refreshTask = new BrowseRefreshTask(this);

    /**
     * Static so that the listener, observer and refresh task reach it through the class. It is set
     * from AppUtils.getModel each time onActivityCreated runs.
     */
    static MmsClient appState;
    private View view;
    ListView list;
    ItemNameListAdapter listAdapter;

    private BrowseObserver observer = new BrowseObserver(this);
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		appState = AppUtils.getModel();
		
		view = getView();
		list = (ListView) view.findViewById(android.R.id.list);
		
		listAdapter = new ItemNameListAdapter(getActivity(), android.R.layout.simple_list_item_1, appState.server.nonSmartSources);
		
		setListAdapter(listAdapter);
        list.setFastScrollEnabled(true);
        list.setItemsCanFocus(true);
        appState.server.metaListeners.addObserver(observer);
        list.setOnItemClickListener(new BrowseItemClickListener(this));
		appState.server.browseSources();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (container == null)
	    {
            // No container to attach to, so no view is created.
            return null;
	    }

	    return inflater.inflate(R.layout.browselist, container, false);		
	}
		
	@Override
	public void onDetach()
	{
		super.onDetach();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// appState is static and may be unset, or may have no server, when pausing.
		if (appState != null && appState.server != null)
			appState.server.metaListeners.deleteObserver(observer);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		if(listAdapter != null)
			listAdapter.notifyDataSetInvalidated();

		// Relies on onActivityCreated having set appState. java.util.Observable skips an observer
		// that is already registered, so adding it again does nothing.
		appState.server.metaListeners.addObserver(observer);
	}
}
