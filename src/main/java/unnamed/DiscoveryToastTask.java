/*
 * UI-thread task that shows a short toast made of the server's location followed by the app's
 * discovery alert text, with the browser as context.
 */
package unnamed;

import android.widget.Toast;

import com.valvolio.client.R;

class DiscoveryToastTask implements Runnable {
	final DiscoveryToastObserver observer;
	private final DeviceInfo server;

	DiscoveryToastTask(DiscoveryToastObserver observer, DeviceInfo server) {
		this.observer = observer;
		this.server = server;
	}

	@Override
	public void run() {
		Toast.makeText(
				observer.browser,
				server.getLocation()
						+ observer.browser
								.getString(R.string.server_discovery_alert_part),
				Toast.LENGTH_SHORT).show();
	}
}
