/*
 * Handles a tap on the programs list. It marks the tapped row selected, then, with a server
 * configured, selects the tapped zone group on the server; without one, it selects the tapped
 * instance on the model. A zone group with no source starts a source browse instead and records
 * the group as the browse target.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.Containers.Instance;
import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.ZoneGroup;
import com.valvolio.client.R;

class ProgramsItemClickListener implements AdapterView.OnItemClickListener
{
    final ProgramsFragment owner;
    ProgramsItemClickListener(ProgramsFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, View theView, final int position, final long id)
    {
        theView.setSelected(true);
        owner.programsList.setSelection(position);
        theView.setBackgroundResource(R.drawable.programs_sel);  

        if (ProgramsFragment.appState.isServerConfigured())
        {
        	try
        	{
        		// Repaints the row of the server's current zone group with the normal background.
        		// The child index is the adapter position minus the first visible position;
        		// getChildAt returns null when that row is off screen or not in the adapter, and
        		// the catch logs the resulting exception.
        		View previouslySelectedView = owner.programsList.getChildAt(owner.adapter.getPosition(ProgramsFragment.appState.server.getCurrentZoneGroup()) - owner.programsList.getFirstVisiblePosition());
        	
        		previouslySelectedView.findViewById(R.id.program_list_item_layout).setBackgroundResource(R.drawable.list_item_background_sel);
        	}
        	catch (NullPointerException e)
        	{
        		owner.log.error(e.getMessage(), e);
        	}	
        	
	        // Browses only when no source picking is under way (sources flag clear) and the group
	        // has no source. In every other case the group itself is selected.
	        if (!ProgramsFragment.appState.server.isSourcesFlag() && !((ZoneGroup)ProgramsFragment.appState.server.sourceStatus.get(position)).hasSource()) 
	        {
	            ProgramsFragment.appState.server.browseSources();
	            ProgramsFragment.appState.server.browseTarget.set(ProgramsFragment.appState.server.sourceStatus.get(position));
	        }
	        else
	        {
	            ProgramsFragment.appState.server.selectItem((MirageItemBase)ProgramsFragment.appState.server.sourceStatus.get(position));
	        }
        }
        else
        {
        	ProgramsFragment.appState.selectInstance((Instance)ProgramsFragment.appState.metaItemList.get(position));
        }
    }
}
