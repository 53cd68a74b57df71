package unnamed;

/**
 * Shows the firmware update dialog for one server on the UI thread.
 */
class ServerChangeUiTask implements Runnable {
	final ServerChangeObserver observer;
	private final DeviceInfo server;

	ServerChangeUiTask(ServerChangeObserver observer, DeviceInfo server) {
		this.observer = observer;
		this.server = server;
	}

	@Override
	public void run() {
		observer.browser.showFirmwareUpdateDialog(server);
	}
}
