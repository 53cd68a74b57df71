/*
 * Runs on the UI thread to rebuild the browse adapter over the current nonSmartSources, install it
 * and scroll the list back to its first row.
 */
package unnamed;

class BrowseRefreshTask implements Runnable
{
    final BrowseListFragment owner;
    BrowseRefreshTask(BrowseListFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.listAdapter = new ItemNameListAdapter(owner.getActivity(), android.R.layout.simple_list_item_1, BrowseListFragment.appState.server.nonSmartSources);
        owner.setListAdapter(owner.listAdapter);
        owner.listAdapter.notifyDataSetChanged();
        owner.list.setSelection(0);
    }
}
