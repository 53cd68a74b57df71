/*
 * Handles a tap in the browse list by selecting, on the shared server, the non-smart source at the
 * tapped position. The item is read through BrowseListFragment's static appState, which must be
 * set before any click.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valvolio.client.Containers.MirageItemBase;

class BrowseItemClickListener implements AdapterView.OnItemClickListener
{       
    final BrowseListFragment owner;
    BrowseItemClickListener(BrowseListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id)
    {
        // position indexes server.nonSmartSources directly, the same list the adapter is built over.
        BrowseListFragment.appState.server.selectItem((MirageItemBase)BrowseListFragment.appState.server.nonSmartSources.get(position));
    }	
}
