/*
 * Startup job that resets the browser's background work. It releases resources, creates a new
 * thread pool, empties the discovered list, then queues local host resolution when Wi-Fi is
 * connected and a database task with code 2. The pool is created before any execute call, since
 * every later step queues work on it.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

public class BasicStartupTask implements Runnable {

	private Logger logger;
	private long threadId;

	final ServerBrowser browser;

	private BasicStartupTask(ServerBrowser browser) {
		this.browser = browser;
		this.logger = Logger.getLogger(this.getClass().getSimpleName());
	}

	public BasicStartupTask(ServerBrowser browser, BasicStartupTask task) {
		this(browser);
	}

	@Override
	public void run() {

		threadId = Thread.currentThread().getId();
		logger.trace("[" + threadId + "] - Thread Started");

		browser.releaseResources();

		// Start a new thread pool
		browser.createThreadPool();

		// notifyObservers is called only when the list had entries to clear, so an already empty
		// list triggers no refresh.
		if (browser.discoveredServers.size() > 0) {
			browser.discoveredServers.clear();
			browser.discoveredServers.notifyObservers();
		}

		// Resolve Local Host
		if (browser.wifiNetworkInfo.isConnected())
			browser.threadPool.execute(new LocalHostResolveTask(browser));

		// Preview Servers List from last time.
		browser.threadPool.execute(new DatabaseTask(browser, 2));

		logger.trace("[" + threadId + "] - Thread Yielding");
		Thread.yield();
	}
}
