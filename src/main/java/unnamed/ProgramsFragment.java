/*
 * Shows a single-choice programs list. With a server configured, the rows are the server's
 * sourceStatus zone groups; otherwise they are the model's metaItemList instances. Two observers,
 * one on metaItemList and one on sourceStatus, post refresh tasks to the UI thread. Both are added
 * in onActivityCreated and onResume and removed in onPause. Taps go to ProgramsItemClickListener,
 * which reads the same two lists by position.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.valvolio.client.R;

public class ProgramsFragment extends SherlockFragment
{
	/**
	 * Also used by the click listener and the zone-group refresh task to log problems.
	 */
	final Logger log = Logger.getLogger(this.getClass().getSimpleName());
	
	/**
	 * Static so that the helper classes reach it through the class; it is reset from
	 * AppUtils.getModel in onActivityCreated.
	 */
	static MmsClient appState;
    private View view;
    
	ListView programsList;
	
	MirageListAdapter adapter;
	
	private ZonesChangeObserver zonesObserver = new ZonesChangeObserver(this);
	private ZoneGroupsObserver zoneGroupsObserver = new ZoneGroupsObserver(this);

	/**
	 * zoneGroupsRefreshTask always rebinds to sourceStatus. programsRefreshTask rebinds to
	 * metaItemList only when no server is configured.
	 */
	Runnable zoneGroupsRefreshTask = new ZoneGroupsRefreshTask(this);
	Runnable programsRefreshTask = new ProgramsRefreshTask(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		appState = AppUtils.getModel();
		view = getView();
		
		programsList = (ListView) view.findViewById(R.id.programsList);		
        programsList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        programsList.setSelector(R.drawable.programs_sel_pressed);

        // The list chosen here must match the one ProgramsItemClickListener indexes; both branch
        // on isServerConfigured.
        if (appState.isServerConfigured())
        {
        	adapter = new MirageListAdapter(getActivity(), R.layout.programs_listitem, appState.server.sourceStatus, true, false);
        }
        else
        {
        	adapter = new MirageListAdapter(getActivity(), R.layout.programs_listitem, appState.metaItemList, true, false);
        }
		
        programsList.setAdapter(adapter);
        
        programsList.setFastScrollEnabled(true);
        programsList.setItemsCanFocus(true);
        programsList.setOnItemClickListener(new ProgramsItemClickListener(this));

        appState.metaItemList.addObserver(zonesObserver);
        // server is used here whether or not a server is configured, so it must be non-null in
        // both cases.
        appState.server.sourceStatus.addObserver(zoneGroupsObserver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.queue_np_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.programs_menu, container, false);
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
		// appState may be unset if the fragment pauses early. server is checked separately
		// before its zoneGroups are touched.
		if (appState != null)
		{
			appState.metaItemList.deleteObserver(zonesObserver);
			if (appState.server != null)
				appState.server.sourceStatus.deleteObserver(zoneGroupsObserver);
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if (adapter != null)
	    	adapter.notifyDataSetInvalidated();
		
		// Observable skips observers already registered, so the first onResume after
		// onActivityCreated adds nothing new.
		appState.metaItemList.addObserver(zonesObserver);
        appState.server.sourceStatus.addObserver(zoneGroupsObserver);
	}	
}
