/*
 * Rebuilds the source adapter over the server's current pendingSources and sets it on the open
 * dialog's list view.
 */
package unnamed;

class ZoneSourceRefreshTask implements Runnable
{
    final ZoneSourceObserver observer;

    ZoneSourceRefreshTask(ZoneSourceObserver observer)
    {
        this.observer = observer;
    }

    @Override
    public void run()
    {
        observer.owner.sourceAdapter = new ZoneSourceListAdapter(observer.owner.getActivity(), ZoneSourceDialog.controller.server.pendingSources);
        observer.owner.dialog.getListView().setAdapter(observer.owner.sourceAdapter);
    }
}
