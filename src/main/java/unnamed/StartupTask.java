/*
 * Startup job that resets the browser's background work and may reconnect to the last server. It
 * releases resources and creates a fresh thread pool before queuing anything, empties the
 * discovered list, queues local host resolution only when Wi-Fi info exists and is connected, and
 * queues a database task with code 2. It then queues a database task with code 3 for lastServer
 * only when the whole string has the form 8-4-4-4-12 hex digits separated by dashes; any other
 * value is just logged.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

public class StartupTask implements Runnable {

	private Logger logger;
	private long threadId;

	final ServerBrowser browser;

	private StartupTask(ServerBrowser browser) {
		this.browser = browser;
		this.logger = Logger.getLogger(this.getClass().getSimpleName());
	}

	public StartupTask(ServerBrowser browser, StartupTask task) {
		this(browser);
	}

	@Override
	public void run() {

		threadId = Thread.currentThread().getId();
		logger.trace("[" + threadId + "] - Thread Started");

		browser.releaseResources();

		// Start a new thread pool
		browser.createThreadPool();

		// notifyObservers is called only when the list had entries to clear.
		if (browser.discoveredServers.size() > 0) {
			browser.discoveredServers.clear();
			browser.discoveredServers.notifyObservers();
		}

		// Resolve Local Host
		if (browser.wifiNetworkInfo != null && browser.wifiNetworkInfo.isConnected())
			browser.threadPool.execute(new LocalHostResolveTask(browser));

		// Preview Servers List from last time.
		browser.threadPool.execute(new DatabaseTask(browser, 2));

		// Auto-connect only when the last server is stored as a UUID
		if (browser.lastServer.matches("[a-fA-F0-9]{8}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{4}-[a-fA-F0-9]{12}"))
			browser.threadPool.execute(new DatabaseTask(browser, 3,
					browser.lastServer));
		else
			logger.info("[" + threadId
					+ "] - Old preferences detected, not auto connecting");

		logger.trace("[" + threadId + "] - Thread Yielding");
		Thread.yield();
	}
}
