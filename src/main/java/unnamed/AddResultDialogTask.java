/*
 * UI-thread task that asks the browser, reached through the observer, to show the add-result
 * dialog for one server.
 */
package unnamed;

class AddResultDialogTask implements Runnable {
	final AddResultObserver observer;
	private final DeviceInfo server;

	AddResultDialogTask(AddResultObserver observer, DeviceInfo server) {
		this.observer = observer;
		this.server = server;
	}

	@Override
	public void run() {
		observer.browser.showAddResultDialog(server);
	}
}
