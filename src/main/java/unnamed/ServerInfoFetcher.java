/*
 * Issues an HTTP GET for the description, copies every response line into a buffer while reading
 * comment lines into the DeviceInfo, closes the reader and client, and only then parses the
 * buffered text. Network, XML and parser setup failures are logged and end the task without
 * parsing. It is queued on the browser's thread pool, so the blocking request stays off the UI
 * thread.
 */
package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.SAXException;

/**
 * Downloads a server's device description from location:webPort. It reads device details from
 * XML comment lines, then hands the whole text to DeviceDescriptionParser.
 */
public class ServerInfoFetcher implements Runnable {
	final ServerBrowser browser;

	private DeviceInfo server;
	/**
	 * Both flags are only passed on to DeviceDescriptionParser; the two-argument constructor sets
	 * both to false.
	 */
	private boolean isNew, doAutoConnect;
	private final Logger logger;

	public ServerInfoFetcher(ServerBrowser browser, DeviceInfo server) {
		this(browser, server, false, false);
	}

	public ServerInfoFetcher(ServerBrowser browser, DeviceInfo server,
			boolean isNew, boolean doAutoConnect) {
		this.browser = browser;
		this.logger = Logger.getLogger(this.getClass().getSimpleName());
		this.server = server;
		this.isNew = isNew;
		this.doAutoConnect = doAutoConnect;
	}

	@Override
	public void run() {
		long threadID = Thread.currentThread().getId();
		logger.trace("[" + threadID + "] - Thread started");

		logger.trace("[" + threadID + "] - " + server.getLocation());

		try {

			logger.debug("Getting server info from http://"
					+ server.getLocation()
					+ ":"
					+ server.getWebPort()
					+ "/upnp/DevDesc/00000000-0000-0000-0000-000000000000.xml");

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(
					"http://"
							+ server.getLocation()
							+ ":"
							+ server.getWebPort()
							+ "/upnp/DevDesc/00000000-0000-0000-0000-000000000000.xml");

			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// BufferedHttpEntity copies a non-repeatable body into memory before it is read.
			HttpEntity bufferedEntity = new BufferedHttpEntity(
					entity);
			InputStream xmlFileInputStream = bufferedEntity.getContent();

			BufferedReader xmlFileReader = new BufferedReader(
					new InputStreamReader(xmlFileInputStream));

			String inputLine = null;
			StringBuilder sb = new StringBuilder();

			while ((inputLine = xmlFileReader.readLine()) != null) {
				// readLine strips the line ending, so a newline is added back to keep the parser's
				// text line for line.
				sb.append(inputLine + "\n");

				if (inputLine.contains("<!--")) {
					// Comment lines carry "KEY:value" device details
					String[] commentPart = inputLine.replace(" ", "")
							.replace("<!--", "").replace("-->", "").split(":");

					// For example "<!-- PRODUCT: X1 -->" loses all spaces and markers, giving
					// "PRODUCT:X1", which splits into "PRODUCT" and "X1". Keys match
					// case-insensitively, unknown keys are skipped, and only the part after the
					// first colon is used, so spaces inside a value are lost too.
					if (commentPart.length > 0) {
						if ("STORAGE".equalsIgnoreCase(commentPart[0])) {
							// STORAGE and AVAILABLE values are parsed as longs into the discovery
							// and response times.
							server.setDiscoveryTime(Long
									.parseLong(commentPart[1]));
						} else if ("AVAILABLE"
								.equalsIgnoreCase(commentPart[0])) {
							server.setResponseTime(Long
									.parseLong(commentPart[1]));
						} else if ("PNRENUM".equalsIgnoreCase(commentPart[0])) {
							server.setVendor(commentPart[1]);
						} else if ("PRODUCT".equalsIgnoreCase(commentPart[0])) {
							server.setModel(commentPart[1]);
						}
					}

				}

			}

			// The reader and connection manager are closed before parsing, which works only from
			// the in-memory string.
			xmlFileReader.close();
			client.getConnectionManager().shutdown();

			DeviceDescriptionParser parser = new DeviceDescriptionParser(
					browser, server, isNew, doAutoConnect);

			// Parsing may throw SAXException or parser setup errors, which are caught below with
			// the network errors.
			parser.parse(sb.toString());

		} catch (ClientProtocolException cpe) {
			// Each failure is logged with its stack trace and the task still reaches the trace and
			// yield at the end.
			logger.error(cpe.getMessage(), cpe);
		} catch (IOException ioe) {
			logger.error(ioe.getMessage(), ioe);
		} catch (SAXException saxe) {
			logger.error(saxe.getMessage(), saxe);
		} catch (ParserConfigurationException pce) {
			logger.error(pce.getMessage(), pce);
		} catch (FactoryConfigurationError fce) {
			logger.error(fce.getMessage(), fce);
		}

		logger.trace("[" + threadID + "] - Thread Yielding");
		Thread.yield();
	}

}
