package unnamed;

import com.valvolio.client.activities.ServerBrowser;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Custom implementation of the DefaultHandler subclass used to handle parsing of UPnP device xml files
 *
 */
public class DeviceDescriptionParser extends DefaultHandler {
	/**
	 * One instance parses one device description. Fields are copied into the given DeviceInfo as
	 * elements close, and endDocument routes the device to one of the browser's state lists.
	 */
	private final Logger logger;
	
	final ServerBrowser browser;	// The parent ServerBrowser
	private UpnpDeviceField currentTag;	// The node enum to use when identifying the current node type	
	private DeviceInfo server;	// The server that the parser is building
	/**
	 * The text of the current element: characters() chunks are joined, and each opening element
	 * starts it afresh.
	 */
	private String text;	// The value of the current node	
	private boolean autoConnect;	// True if we should try to auto-connect to this instance if it will properly build
	/**
	 * When true, endDocument never touches serverList or the discovery semaphore.
	 */
	private boolean updateOnly;	// True if the only intent was to update the corresponding server in the list
	
	/**
	 * Constructor
	 * @param parent The calling ServerBrowser instance
	 * @param freshServer The server object to be updated
	 * @param connectNow True if the device should be connected to if the parsing is successful
	 * @param updateServer True if this instance was just called to update existing M2CS models
	 */
	public DeviceDescriptionParser(ServerBrowser parent, DeviceInfo freshServer, boolean connectNow, boolean updateServer) {
		super();
		
		logger = Logger.getLogger(getClass().getSimpleName());
		
		browser = parent;
		server = freshServer;
		autoConnect = connectNow;
		updateOnly = updateServer;
	}
	
	/**
	 * Opens the XML file and starts the parsing process
	 * @param xmlFileContents A string containing the XML document to be parsed
	 * @throws IOException Thrown if the stream is closed when data is retrieved
	 * @throws ParserConfigurationException Thrown if a SAXParser cannot be created that meets the needed specifications
	 * @throws SAXException Any SAX exception generated during the parsing
	 */
	public void parse(String xmlFileContents) throws IOException, ParserConfigurationException, SAXException {
		InputSource source = new InputSource(new StringReader(xmlFileContents));
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		
		// Create an XML parser from the SAXParserFactory
		XMLReader parserEngine = parser.getXMLReader();
		
		// Don't resolve external entities from the device description
		try {
			// Both features are set before parsing starts. A parser that rejects them throws a
			// SAXException subclass, which is swallowed so parsing goes on with its defaults.
			parserEngine.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parserEngine.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException ex) {
			// The parser does not support these features
		}
		
		// parse blocks, and endDocument runs on the calling thread before parse returns.
		parserEngine.setContentHandler(this);
		
		parserEngine.parse(source);
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
	 */
	@Override
    public void characters(char[] ch, int start, int length) {
        // Text may come in several chunks, so each one is appended.
        text = (text == null ? "" : text) + new String(ch, start, length);
    }
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
	 */
	@Override
    public void endDocument() {
		boolean acquired = false;
		try {
			// Only supported devices are passed on, and legacy ones go to firmwareState.
			// Unsupported devices are dropped in this mode.
			if (updateOnly) {
				if (server.isNuVoDevice())
					if (server.isLegacyVersion())
						browser.firmwareState.notifyChangedWith(server);
					else
						browser.connectState.notifyChangedWith(server);
			} else {				
				// Acquire the discovery semaphore before touching the serverList object
				browser.discoverySemaphore.acquire();
				acquired = true;
				
				// If the server is not already known, add it to the serverList
				if (!browser.discoveredServers.hasName(server.getUuid()) && server.isNuVoDevice()) {
					// This 500 ms pause happens while the discovery semaphore is held.
					Thread.sleep(500);

					browser.discoveredServers.add(server);

					// If the app is using auto-connect, connect to this server (if possible)
					if (autoConnect) {
						browser.addResultState.notifyChangedWith(server);
					}
				} else if (autoConnect && server.isNuVoDevice()) {
					// If the app is using auto-connect, connect to this server (if possible)
					browser.discoveredServers.notifyObservers();

					browser.addResultState.notifyChangedWith(server);
				} else if (!server.isNuVoDevice()) {
					// Unsupported devices found during discovery go to historyState instead of
					// serverList.
					browser.historyState.notifyChangedWith(server);
					
					browser.discoveredServers.notifyObservers();
				} else {
					browser.discoveredServers.notifyObservers();
				}
			}
		} catch (InterruptedException ex) {
			logger.error(ex.getMessage(), ex);
			// The permit is released here only on interruption after it was acquired; the normal
			// path does not release it in this method.
			if (acquired)
				browser.discoverySemaphore.release();
		}
    }
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String uri, String localName, String qualifiedName) {
		try {
			// Blank local names are skipped, because valueOf would reject them.
			if (!"".equals(localName.trim())) {
				// The name is upper-cased to match the constant, e.g. "friendlyName" becomes
				// FRIENDLYNAME. Names with no constant throw IllegalArgumentException, caught
				// below.
				UpnpDeviceField field = UpnpDeviceField.valueOf((localName.trim()).toUpperCase());
				
				switch (field) {
					case UDN:
						// The setter runs only if this element was the last recognised one opened
						// and some text has been seen.
						if (currentTag == UpnpDeviceField.UDN && text != null)
							server.setUuid(text);
						break;
					case UPC:
						if (currentTag == UpnpDeviceField.UPC && text != null)
							server.setUpc(text);
						break;
					case MODULEURL:
						if (currentTag == UpnpDeviceField.MODULEURL && text != null)
							server.setModelUrl(text);
						break;
					case SERIALNUMBER:
						if (currentTag == UpnpDeviceField.SERIALNUMBER && text != null)
							server.setSerialNumber(text);
						break;
					case MODELDESCRIPTION:
						if (currentTag == UpnpDeviceField.MODELDESCRIPTION && text != null)
							server.setModelDescription(text);
						break;
					case MANUFACTURER:
						if (currentTag == UpnpDeviceField.MANUFACTURER && text != null)
							server.setVendor(text);
						break;
					case FRIENDLYNAME:
						if (currentTag == UpnpDeviceField.FRIENDLYNAME && text != null)
							server.setFriendlyName(text);
						break;
					case DEVICETYPE:
						if (currentTag == UpnpDeviceField.DEVICETYPE && text != null)
							server.setDeviceType(text);
						break;
					case URLBASE:
						if (currentTag == UpnpDeviceField.URLBASE && text != null)
							server.setUrlBase(text);
						break;
					case MANUFACTURERURL:
						if (currentTag == UpnpDeviceField.MANUFACTURERURL && text != null)
							server.setManufacturerUrl(text);
						break;
					case MODELNAME:
						if (currentTag == UpnpDeviceField.MODELNAME && text != null)
							server.setModelName(text);
						break;
					case MODELNUMBER:
						if (currentTag == UpnpDeviceField.MODELNUMBER && text != null)
							server.setSoftwareVersion(text);
						break;
				}
			}
		} catch (IllegalArgumentException ex) {
			// Unknown xml tag. Ignore...
		}
    }
	
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
    @Override
    public void startElement(String uri, String localName, String qualifiedName, Attributes atts) {
    	text = null;
    	try {
    		if (!"".equals(localName.trim())) {
    			// Same lookup as endElement, but unknown names are logged here rather than ignored
    			// silently.
    			UpnpDeviceField field = UpnpDeviceField.valueOf((localName.trim()).toUpperCase());
    			
    			switch (field) {
    				case UDN:
    				case UPC:
    				case MODULEURL:
    				case SERIALNUMBER:
    				case MODELDESCRIPTION:
    				case MANUFACTURER:
    				case FRIENDLYNAME:
    				case DEVICETYPE:
    				case URLBASE:
    				case MANUFACTURERURL:
    				case MODELNAME:
    				case MODELNUMBER:
						// Remembers the last recognised opening element. Unrecognised elements
						// leave it unchanged.
						currentTag = field;
						break;
    			}
    		}
    	} catch (IllegalArgumentException ex) {
    		logger.warn("Server browser xml parser missing: " + localName);
    	}
    	
    	return;
    }

}
