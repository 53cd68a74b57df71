package unnamed;

/**
 * Shows the add result dialog for one server on the UI thread.
 */
class ServerUiUpdateTask implements Runnable {
	final ServerUiObserver observer;
	private final DeviceInfo server;

	ServerUiUpdateTask(ServerUiObserver observer, DeviceInfo server) {
		this.observer = observer;
		this.server = server;
	}

	@Override
	public void run() {
		observer.browser.showAddResultDialog(server);
	}
}
