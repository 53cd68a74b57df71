/*
 * Turns an XML string into Source and Zone objects through SAX callbacks and hands the results to
 * the shared MirageController. parse runs a namespace-aware reader over the string with this
 * object as the content handler. startElement builds items from attribute maps and gathers them in
 * lists, an ItemStore and a GUID-to-position map. endElement, at a closing SOURCES or ZONES tag,
 * assigns those collections to fields of app and then notifies listeners or publishes. Element
 * names are upper-cased and looked up in CommandType; names with no constant are logged and
 * skipped.
 */
package unnamed;

import com.valvolio.client.Containers.Source;
import com.valvolio.client.Containers.Zone;
import com.valvolio.client.Containers.ZoneGroup;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

class SystemXmlHandler extends DefaultHandler
{
	private ZoneGroup zoneGroup;
	private Zone zone;
	private Source source;
	final MirageController app;
	
	/**
	 * Both are reset by every startElement, so logParseTime reports the time since the most recent
	 * start tag and names that element, even when a different element is ending.
	 */
	private long parseStartMillis = 0;
	private String currentElementName = "";
	private final Logger log = Logger.getLogger(this.getClass().getSimpleName());
	
	private boolean inZoneGroups = false, foundCurrentGroup = false;

	/**
	 * Shared by SOURCES and ZONES: a start tag of either clears it and sets its settings, SOURCE
	 * and ZONE children are queued into it, and the ZONES end tag hands it to app.zones.
	 */
	private ItemStore zoneList = new ItemStore();
	private ItemStore zoneGroupList = new ItemStore();
	
	private LinkedHashMap zoneGroupsByGuid = new LinkedHashMap();
	
	private LinkedList sourceZones = new LinkedList();

	/**
	 * Maps a zone GUID to that zone's index in zoneList.
	 */
	private HashMap zonePositions = new HashMap();
	private String selectedZoneGuid = "";
	private boolean hasSelectedZone = false;
	
	/**
	 * Every SOURCE element goes into sources and into exactly one of smartSources or
	 * nonSmartSources, and none of the three is cleared during a parse.
	 */
	private LinkedList sources = new LinkedList();
	private LinkedList smartSources = new LinkedList();
	private LinkedList nonSmartSources = new LinkedList();
	
	/**
	 * The first three are set by the start tag and cleared by the end tag of VOL, SRC and PWR,
	 * marking whether the parser is inside one.
	 */
	private boolean inVolume = false,
			inSource = false,
			inPower = false,
			hasMetaData = false;
	
    public SystemXmlHandler(MirageController app) {
        super();
        this.app = app;
        
        // Starting the clock here gives logParseTime a figure even before the first start tag.
        parseStartMillis = System.currentTimeMillis();
        currentElementName = "";
     }
    
	/**
	 * Keys are local names, so attributes that share a local name in different namespaces
	 * overwrite each other and the last one wins.
	 */
	private Hashtable attributesToMap(Attributes attributes) {
		Hashtable attrMap = new Hashtable();
		
		for (int i = 0; i < attributes.getLength(); i++)
    		attrMap.put(attributes.getLocalName(i), attributes.getValue(i));
		
		return attrMap;
	}
	
	private void logParseTime(){
		
		log.info("Took " 
				+ (System.currentTimeMillis() - parseStartMillis) 
				+ " milliseconds to parse XML for " + currentElementName);
	}
	
	public void parse(String xml) throws IOException, ParserConfigurationException, SAXException {
        log.debug("XML Parser called...");
        InputSource source = new InputSource(new StringReader(xml));
        
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes SAX fill in localName; without it localName may be empty, and
        // both callbacks skip elements whose local name is empty.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        // Do not resolve external entities from the received XML
        try {
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            // Parser does not support these features
        }
        // The reader calls startElement and endElement on the calling thread, and parse returns
        // once the whole string has been read.
        reader.setContentHandler(this);
        reader.parse(source);
    }


	/**** 
	 *  
	 * Takes the values from XML file and sets our Objects
	 * 
	 ****/
	public void endElement(String namespaceURI, String localName, String qName)
	{
		try 
		{
			if (!"".equals(localName.trim())) 
			{
				// The upper-cased name must match a CommandType constant; any other name throws
				// IllegalArgumentException, which is logged below, so that element is ignored.
				CommandType tagName = CommandType.valueOf(localName.toUpperCase());
				
				switch(tagName)
				{
					case PWR: 
						inPower = false; 
						break;
						
					case SOURCES: 
	                    // app gets these list objects themselves, not copies, so a later SOURCE in
	                    // the same document would change what app holds.
	                    app.pendingSources = sources;
						app.smartSources = smartSources;
						app.nonSmartSources = nonSmartSources;
						
						// Listeners are told only after all three lists are assigned, so they see
						// a matching set.
						app.metaListeners.notifyChanged();
						
						if("MusicPort".equalsIgnoreCase("Mirage")) {
							app.trackListeners.notifyChanged();
						}
						
						break;
						
					case SRC: 
						inSource = false; 
						break;
					case VOL: 
						inVolume = false; 
						break;
					case ZONEGROUP:
						if("MusicPort".equalsIgnoreCase("Mirage")) {
							this.zoneGroupList.enqueue(this.zoneGroup);

							if(this.zoneGroup.hasMetaData()) {
								this.hasMetaData = true;}
							
							if(app.hasZoneGroup() 
									&& app.currentZoneGroup.getGUID()
										.equals(this.zoneGroup.getGUID())) {
								
								app.volumeListeners.notifyChangedWith(this.zoneGroup);
								this.foundCurrentGroup = true;
							}
							
							
							if(this.zoneGroup.getGUID()
									.equalsIgnoreCase(app.getZoneGroupId()))
							{
								app.items = this.zoneGroup.getVolZonesList();
								
								log.verbose("cvgs: " + app.items.size());
								log.verbose("cvgs: " + this.zoneGroup.getVolZonesList().size());
								app.statusListeners.notifyChanged();
							}
							
							this.zoneGroupsByGuid.put(
									this.zoneGroup.getGUID(), 
									this.zoneGroup);
							
							app.zoneIndex
								.put(this.zoneGroup.getName(), this.zoneGroup.getGUID());
						}
						break;
						
					case ZONEGROUPS:
						if("MusicPort".equalsIgnoreCase("Mirage")) {
							if(this.hasSelectedZone) {
								app.setZoneGroupId(selectedZoneGuid);
								this.hasSelectedZone = false;
							}
							
							app.sourceStatus.copyFrom(this.zoneGroupList);
							app.sourceStatus.publish();
							
							app.zoneGroupMap = this.zoneGroupsByGuid;
							
							if(app.hasZoneGroup() && !this.foundCurrentGroup)
							{
								app.volumeListeners.notifyChangedWith(false);
							}
							
							app.pendingZones = this.sourceZones;
							sourceZones = new LinkedList();
							
							if(app.isSourcesFlag()) {
								app.browseSources();
							}
	
							
							if(!app.hasSourceAvailable() && app.isStandalone()) {
	
								app.outbox.add(
										new KeyValue(
												"NoSourcesAvailable", 
												"BrowseSources"));
							
								app.muteListeners.notifyChanged();
								app.noSourcesChanged.notifyChangedWith(app.getCurrentZoneGroup());
							} else if(app.hasSourceAvailable()) {
								app.partyListeners.notifyChanged();
							}
							
							this.inZoneGroups = false;
					    
						    if(!app.browseReady) {
						    	app.browseListeners.notifyChangedWith(this.hasMetaData);
						    	
						    	app.browseReady = true;
						    }	
							if(app.zonesRequested)
					        {
					        	app.errorListeners.notifyChanged();
					        	
					            app.zonesRequested = false;
					        }
						}
						break;
						
					case ZONES:
						// The zone list and the position map are both given to app before publish
						// runs.
						app.zones.copyFrom(this.zoneList);
						log.debug("PPO - curZonePosMap - size - " + this.zonePositions.size());
						// This is the handler's own map, so a later ZONES start tag in the same
						// document clears what app.zoneIndexMap points to.
						app.zoneIndexMap = this.zonePositions;
						app.zones.publish();
						break;	
						
					default: 
						break;
				}
			}
		}
		catch(IllegalArgumentException e) {
            //Command doesn't exist
			log.error(e.getMessage(), e);
        }
		// Runs after every end tag, recognized or not, since it sits outside the try.
		logParseTime();
	}
	
	/****
	 * 
	 * Reads the element's attributes into the Mirage Item we are
	 * working on and keeps track of the element being parsed.
	 * 
	 ****/
	public void startElement (String namespaceURI, String localName, String qName, Attributes attributes)
	{
		parseStartMillis = System.currentTimeMillis();
		currentElementName = localName.trim();
		try 
		{
			if(!"".equals(localName.trim()))
			{
				CommandType tagName = CommandType.valueOf(localName.trim().toUpperCase());
				switch(tagName)
				{
					case PWR: 
						inPower = true; 
						break;
						
					case SOURCE:
						source = new Source(this.attributesToMap(attributes));
						
						sources.add(source);
						
						
						// A source counts as smart only when it is smart and not a NuVoNet source,
						// so a smart NuVoNet source goes to nonSmartSources.
						if(source.isSmartSource() && !source.isNuVoNetSource()) {
							smartSources.add(source);
						}
						else {
							nonSmartSources.add(source);
						}
						
						this.zoneList
							.enqueue(source);
						
						// Maps each source's sid to its GUID in the controller.
						app.sourceIndex
							.put(source.getSid(), source.getGUID());						
						
						break;
						
					case SOURCES: 
						// Clears the queued items and applies the element's attributes as
						// settings, but the three source lists keep their earlier entries.
						this.zoneList.clear();
						this.zoneList
							.setSettings(this.attributesToMap(attributes));
						
						break;
						
					case SRC: 
						this.inSource = true;
						break;
						
					case VOL: 
						this.inVolume = true;
						break;
						
					case ZONE:
						// The zone field holds the most recently started ZONE.
						zone = new Zone(this.attributesToMap(attributes));
						
						if("MusicPort".equalsIgnoreCase("Mirage"))
						{
		                    if (this.inPower)
		                    {
		                        this.zoneGroup.addZoneForPower(zone);
		                    }
		                    else if (this.inSource)
		                    {
		                    	if(zone
		                    			.getGUID()
		                    			.equalsIgnoreCase(
		                    					app.getZoneGuid()))
		                    	{
		                    		selectedZoneGuid = this.zoneGroup.getGUID();
		                    		hasSelectedZone = true;
		                    	}

		                        this.zoneGroup.addZoneForSource(zone);
		                        sourceZones.add(zone);
		                    }
		                    else if (this.inVolume)
		                    {
		                        this.zoneGroup.addZoneForVolume(this.zone);
		                    }
						}
						// Keep a map between the device zone guid and the position
						// in the zonelist 
						else if("MusicPort".equalsIgnoreCase("MusicPort"))
						{
							this.zoneList
								.enqueue(this.zone);

							log.debug("PPO - Adding " 
									+ this.zone.getName() 
									+ " to curZonePosMap w/ pos " + (this.zoneList.size() - 1));
							
							// Records the index the zone just got: the first zone after a ZONES
							// start tag is at 0, and the third is at 2.
							this.zonePositions
								.put(this.zone.getGUID(), this.zoneList.size() - 1);
						}
						
						log.debug("PPO - zoneGuidIdMap - putting - " 
								+ zone.getEventID() 
								+ " with guid " + zone.getGUID());
						
						// Every ZONE element is recorded here, mapping its event id to its GUID.
						app.zoneIndex
							.put(zone.getEventID(), zone.getGUID());
						
						log.debug("PPO - zoneGuidIdMap - size - " + app.zoneIndex.count());

						break;
						
					case ZONEGROUP:
						if("MusicPort".equalsIgnoreCase("Mirage")) {
						    this.zoneGroup = new ZoneGroup(this.attributesToMap(attributes));			    
					    }
						break;
						
					case ZONEGROUPS:
						if("MusicPort".equalsIgnoreCase("Mirage")) {
							this.inZoneGroups = true;
							
							this.zoneGroupList.clear();
							
							this.zoneGroupList
								.setSettings(this.attributesToMap(attributes));
							
							this.zoneGroupsByGuid.clear();
						}
						break;
						
					case ZONES: 
						// Clearing both together keeps positions in step with zoneList, so indices
						// restart at 0 for each ZONES element.
						this.zoneList.clear();
						this.zonePositions.clear();
						this.zoneList.setSettings(this.attributesToMap(attributes));
						break;
						
					default: 
						break;
				}	
			}
			
		}
		catch(IllegalArgumentException e) {
            //Command doesn't exist
			log.error(e.getMessage(), e);
        }
	}
}
