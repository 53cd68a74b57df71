/*
 * Background task that sets up service discovery: it resolves the local host, creates a JmDNS
 * instance bound to that address and stores it on the browser, then asks the browser for a
 * multicast lock and a JmDNS listener. The steps run in this order because the lock and listener
 * requests come after the service exists.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.io.IOException;
import java.net.InetAddress;

public class LocalHostResolveTask implements Runnable {
	final ServerBrowser browser;
	private final Logger logger;

	LocalHostResolveTask(ServerBrowser browser) {
		this.browser = browser;
		this.logger = Logger.getLogger(this.getClass().getSimpleName());
	}

	@Override
	public void run() {
		long threadId = Thread.currentThread().getId();

		logger.trace("[" + threadId + "] - Thread Started");

		// An IOException at any step is logged and the remaining steps are skipped, so no lock or
		// listener is requested without a JmDNS service.
		try {

			// Setup local services
			InetAddress localAddress = InetAddress.getLocalHost();
			String name = InetAddress.getByName(localAddress.getHostName())
					.toString();
			browser.jmDnsService = javax.jmdns.JmDNS.create(localAddress, name);

			// Manage Multicast
			ServerBrowser.requestMulticastLock(browser);

			// Manage JmDNS Listener
			ServerBrowser.requestJmDnsListener(browser);

		} catch (IOException ioe) {
			logger.error(ioe.getMessage(), ioe);
		}

		logger.trace("[" + threadId + "] - Thread Yielding");
		Thread.yield();
	}
}
