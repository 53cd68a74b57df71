/*
 * UI-thread task that refreshes the discovered list's adapter and then releases one permit on the
 * browser's discovery semaphore.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

class NotifyDataSetChangedTask implements Runnable {
	final DiscoveredObserver observer;

	NotifyDataSetChangedTask(DiscoveredObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.fragment.adapter.notifyDataSetChanged();

		((ServerBrowser) observer.fragment.getActivity()).discoverySemaphore.release();
	}
}
