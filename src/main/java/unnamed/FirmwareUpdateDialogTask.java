/*
 * UI-thread task that asks the browser, through its observer, to show the firmware-update dialog
 * for one server.
 */
package unnamed;

class FirmwareUpdateDialogTask implements Runnable {
	final FirmwareUpdateObserver observer;
	private final DeviceInfo server;

	FirmwareUpdateDialogTask(FirmwareUpdateObserver observer, DeviceInfo server) {
		this.observer = observer;
		this.server = server;
	}

	@Override
	public void run() {
		observer.browser.showFirmwareUpdateDialog(server);
	}
}
