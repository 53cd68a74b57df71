package unnamed;

import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.Source;
import com.valvolio.client.Containers.Zone;
import com.valvolio.client.Containers.ZoneGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 
 * MRAD based communications class for the Mirage API.
 * 
 * Understands the XML based responses and breaks them down
 * into lists that can easily be turned into spinner adapters or
 * in some other way, used by Android.
 * 
 * Creates the connection and maintains the state of the system.
 *
 */
public class MirageController {
	
	public LinkedList items = new LinkedList();
	
	ZoneGroup currentZoneGroup;
	
	String host = "";
	int port = 0;
	
	final Semaphore receiveLock = new Semaphore(1, true);
	final Semaphore sendLock = new Semaphore(1, true);
	Semaphore shutdownGate = new Semaphore(1,true);
	
	public SocketConnection session = new SocketConnection();
	
	private final Logger log = Logger.getLogger(this.getClass().getSimpleName());
	
	public PropertyStore state = new PropertyStore();
	
	public ObservableSettings volumeAttr = new ObservableSettings("Volume");
	public ObservableSettings muteAttr = new ObservableSettings("Mute");
	public ObservableSettings powerAttr = new ObservableSettings("Power");
	public ObservableSettings partyModeAttr = new ObservableSettings("PartyMode");
	public ObservableSettings sourceNameAttr = new ObservableSettings("SourceName");
	
	public StringMap zoneIndex = new StringMap("Zone");
	public StringMap sourceIndex = new StringMap("Source");
	public StringMap zoneGroupIndex = new StringMap("ZoneGroup");
	
	public ItemStore zoneCache = new ItemStore();
	public ItemStore zones = new ItemStore();
	public HashMap zoneIndexMap = new HashMap();
	
	public ItemStore sourceStatus = new ItemStore();
	
	public LinkedHashMap zoneGroupMap = new LinkedHashMap();
	
	public ItemStore outbox = new ItemStore();
	public ItemStore inbox = new ItemStore();
	
	public LinkedList pendingZones = new LinkedList();
	public LinkedList pendingSources = new LinkedList();
	public LinkedList smartSources = new LinkedList();
	public LinkedList nonSmartSources = new LinkedList();
	
	//listeners
	public ChangeNotifier connectionLost = new ChangeNotifier();
	public ChangeNotifier mcsInstanceChanged = new ChangeNotifier();
	public ChangeNotifier reconnectTrigger = new ChangeNotifier();
	
	public ChangeNotifier volumeListeners = new ChangeNotifier();
	public ChangeNotifier muteListeners = new ChangeNotifier();
	public ChangeNotifier powerListeners = new ChangeNotifier();
	
	public ChangeNotifier partyListeners = new ChangeNotifier();
	public ChangeNotifier sourceNameListeners = new ChangeNotifier();
	
	public ChangeNotifier metaListeners = new ChangeNotifier();
	public ChangeNotifier trackListeners = new ChangeNotifier();
	public ChangeNotifier statusListeners = new ChangeNotifier();
	
	public ChangeNotifier browseListeners = new ChangeNotifier();
	
	public ChangeNotifier errorListeners = new ChangeNotifier();
	
	//selection listeners
	public ChangeNotifier selectionListeners = new ChangeNotifier();
	
	public ChangeNotifier noSourcesChanged = new ChangeNotifier();
	
	// zone group a source browse was started for
	public AtomicReference browseTarget = new AtomicReference();
	
	MradUpdateObserver updateObserver = new MradUpdateObserver(this);
	MradEventObserver eventObserver = new MradEventObserver(this);
	MradRestartObserver restartObserver = new MradRestartObserver(this);
	
	private int zoneIndexValue = 0;
	private int zoneGroupIndexValue = 0;
	private boolean sourcesFlag = false;
	private boolean enabled = true;
	private boolean debugFlag = false;
	boolean browseReady = false;
	public boolean zonesRequested = false;
	public boolean volumeUnknown = false;
	private boolean musicTabsShown = false;
	private boolean reducedTabsShown = false;
	
	/**
	 * Bounded to 10 waiting tasks. Once 10 threads are busy and 10 tasks wait, execute() throws
	 * RejectedExecutionException.
	 */
	final ArrayBlockingQueue taskQueue = new ArrayBlockingQueue(10);
	
	/**
	 * Threads beyond the 3 core threads start only when the queue is full. Idle extra threads end
	 * after 50 ms.
	 */
	ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 10, 50L, TimeUnit.MILLISECONDS, taskQueue);
	
	boolean stopping = false;
	
	/**
	 * Handle a notification event (StateChanged / ReportState)
	 * 
	 * This method has to be sure to parse the event according to the state of the state changed parameters.
	 * e.g Volume / Mute etc. 
	 * 
	 * @param msg
	 */
	final void handleMessage(String msg) {

		//set open time for discovery are null runtime
		session.openedAt = System.currentTimeMillis();
		
		// The first space-separated token is the event name and the second is the target.
		Scanner s = new Scanner(msg);
		s.useDelimiter(" ");

		// XML payloads are parsed on the executor, so their results can arrive after later status
		// lines have been handled.
		if (msg.startsWith("<")) {
			log.info("Found XML");
			executor.execute(new MradXmlParseTask(this,msg));
		}
		else {
			//messages other than xml like status updates
			if (s.hasNext() && s.next().matches("StateChanged|ReportState")) {
				String target = s.next();
				// Switching to "=" makes the next token the attribute name, with its leading
				// space, which trim removes. For example, "StateChanged Z1 Volume=40" gives target
				// "Z1", attr "Volume" and val "40".
				s.useDelimiter("=");
				String attr = s.next().trim();
				String val = "";
				// A UI value is XML and can itself hold "=", so it is cut from the raw message
				// instead of being read through the scanner.
				if (s.hasNext() && !attr.contains("UI")) {
					//then this is the value
					val = s.next().trim();
				}
				else if (attr.contains("UI")) {
					// Keeps only the text after the first "UI=" and before any second one.
					val = msg.split("UI=")[1];
					//this should be XML
					executor.execute(new MradXmlParseTask(this, val));
				}
				else {
					val = "";
				}
				if (attr.equalsIgnoreCase("Volume")) {
					if ("MusicPort".equalsIgnoreCase("Mirage")) {
						try {
							// put volume of zone
							volumeAttr.put(target, Integer.parseInt(val));
						} catch (NumberFormatException nfe) {
							log.error(nfe.getMessage(), nfe);
						}
					} else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
						if (target.contains("ZG")) {
							// it's a zonegroup
						} else {
							state.put(attr, val);
						}
					}
				} else if (attr.equalsIgnoreCase("Mute")) {
					if ("MusicPort".equalsIgnoreCase("Mirage")) {
						// put mute of zone
						boolean mute = Boolean.parseBoolean(val);
						muteAttr.put(target, mute);
					} else if ("MusicPort".equalsIgnoreCase("MusicPort")) {
						state.put(attr, val);
					}

				} else if (attr.equalsIgnoreCase("PowerOn")) {
					// Only "true", in any case, parses as true. An empty or unknown value counts
					// as false.
					boolean power = Boolean.parseBoolean(val);
					powerAttr.put(target, power);

					if (this.zones.size() > 0 && zoneIndexMap.get(zoneIndex.lookup(target)) != null) {
						// update local model
						Zone z = (Zone) zones.get(((Integer) zoneIndexMap.get(zoneIndex.lookup(target))).intValue());
						z.setIsOn(Boolean.parseBoolean(val));
						// publish() lets zone observers see the changed model.
						this.zones.publish();
					}

				} else if (attr.equalsIgnoreCase("PartyMode")) {
					partyModeAttr.put(target, val);
				} else if (attr.equalsIgnoreCase("SourceName")) {
					sourceNameAttr.put(target, val);

					if (this.zones.size() > 0 && zoneIndexMap.get(zoneIndex.lookup(target)) != null) {
						// update local model
						Zone z = (Zone) zones.get(((Integer) zoneIndexMap.get(zoneIndex.lookup(target))).intValue());
						z.setSourceName(val);
						this.zones.publish();
					}
				} else {
					// general use map to store state
					state.put(attr, val);
				}
				// reset the delimiter to space
				s.useDelimiter(" ");
			}
		}
	}

	
	
	/**
	 * Will get the list of source 
	 */
	public void browseSources() {
		browse("Sources");
	}
	
	
	/**
	 * Turns all the AMS off in the system.
	 */
	public void allOff() {
		sendRaw("AllOff");		
	}
	
	
	/**
	 * Toggles party mode.
	 */
	public void togglePartyMode() {
		sendRaw("PartyMode Toggle");
	}
	
		
	/**
	 * The metadata is currently cleared from the state, and handled for each track type
	 * New tracks will reset automatically as the info changes.
	 * 
	 * It's up to receivers to react to clearing metalisteners
	 */
	public void clearMetaData() {
		state.put("MetaData1", "");
		state.put("MetaData2", "");
		state.put("MetaData3", "");
		state.put("MetaData4", "");
	}
	
	
	/**
	 * Resets trackInformation back
	 * to default values once source is not smart.
	 */
	public void resetTrackInfo() {
		state.put("MediaControl", "");
		state.put("Shuffle", "False");
		state.put("Repeat", "False");
		state.put("TrackTime", "0");
		state.put("TrackDuration", "0");
	}
	
	
	/**
	 * If sources are independent again the display values are set back to "".
	 */
	public void resetDisplayState() {
		clearMetaData();
		resetTrackInfo();
	}
	
	
	
	/**
	 * 
	 * @return whether every volume zone of the current zone group is muted
	 */
	public boolean isAllVolZonesMuted () {
		boolean isAllVolZonesMuted = false;
		
		// Shadows the field. The group is resolved from "ZoneGroupId" in state, not from
		// setCurrentZoneGroup().
		ZoneGroup currentZoneGroup = getCurrentZoneGroup();
		
		if (currentZoneGroup != null) {
			int volZoneMuteCount = 0;
			LinkedList volZonesList = currentZoneGroup.getVolZonesList();
			
			for (int i = 0; i < volZonesList.size(); i++) {
				Zone volGrpZone = currentZoneGroup.getVolGrpZone((String)volZonesList.get(i));
				if (muteAttr.getBoolean(volGrpZone.getEventID()))
					volZoneMuteCount++;
			}
			// With 2 of 3 volume zones muted this is false. An empty volume zone list gives true.
			isAllVolZonesMuted = volZoneMuteCount == volZonesList.size();
		}
		
		return isAllVolZonesMuted;
	}
	
	
	/**
	 * 
	 * @return - max volume from system
	 */
	public int getMaxVolume() {
		return state.getInt("MaxVolume");
	}
	
	
	/**
	 * 
	 * @return - System volume
	 */
	public int getVolume() {
		return state.getInt("Volume");
	}
	
	
	/**
	 * 
	 * @return - mute state of the system
	 */
	public boolean isMuted() {
		return state.getBoolean("Mute");
	}
	
	
	/**
	 * 
	 * Plays and pauses music.
	 */
	public void playPause() {
		sendRaw("PlayPause");
	}
	
	
	/**
	 * 
	 * Skips to the next track if
	 * playing music.
	 */
	public void skipNext() {
		sendRaw("SkipNext");
	}
	
	
	/**
	 * 
	 * Goes back to the previous track if
	 * this track is not at the beginning of the
	 * song.
	 */
	public void skipPrevious() {
		sendRaw("SkipPrevious");
	}
	
	
	/**
	 * 
	 * @return boolean - whether or not the system has a valid
	 * ZG set
	 */
	public boolean hasZoneGroup() {
		return (currentZoneGroup != null);
	}//end hasZoneGroup
	
	
	
	/**
	 * 
	 * @return zg - current ZoneGroup user has selected
	 */
	public ZoneGroup getZoneGroup() {
		return currentZoneGroup;
	}
	
	
	/**
	 * @return host
	 */
	public String getHost() {
		return host;
	}
	
	
	/**
	 * 
	 * @param i
	 * @return
	 */
	public String getMetaData(int i) {
		String meta = "";
		// Any index outside 1 to 4 returns "".
		switch(i) {
			case 1:
				meta = state.get("MetaData1");
				break;
			case 2:
				meta = state.get("MetaData2");
				break;
			case 3:
				meta = state.get("MetaData3");
				break;
			case 4:
				meta = state.get("MetaData4");
				break;
		}//end switch
		
		return meta;
	}
	
	
	
	/**
	 * @param source
	 */
	public void setSource(MirageItemBase source) {
		// Only queues the command. Nothing is written to the socket until a send task drains the
		// outbox.
		sendRaw("SetSource " + source.getGUID());
	}
	
	
	/**
	 * @param zone
	 */
	public void selectZone(Zone zone) {
		selectionListeners.notifyChangedWith(zone);
	}
	
	
	/**
	 * 
	 * @param zone, source
	 */
	public void setZoneSource(Zone zone, Source source) {
		// Both commands go in one message, with the zone first so that SetSource applies to it.
		String message = "SetZone " + zone.getGUID() + "\n";
		message += "SetSource " + source.getGUID();
		sendRaw(message);
	}//end setZoneSource
	
	
	
	/**
	 * Mutes the whole group if only some of its volume zones are muted,
	 * otherwise toggles the group mute.
	 * @param zoneGroup
	 */
	public void syncGroupMute(ZoneGroup zoneGroup) {
		boolean isAnyVolZoneMuted = false;
		boolean isAllVolZonesMuted = false;
		LinkedList volZonesList = zoneGroup.getVolZonesList();

		int volZoneMuteCount = 0;
		for (int i = 0; i < volZonesList.size(); i++) {
			Zone volGrpZone = zoneGroup.getVolGrpZone((String)volZonesList.get(i));
			if (muteAttr.getBoolean(volGrpZone.getEventID())) {
				volZoneMuteCount++;
			}
		}
		
		isAnyVolZoneMuted = volZoneMuteCount > 0;
		isAllVolZonesMuted = volZoneMuteCount == volZonesList.size();
		
		// This reduces to "some but not all muted", which forces Mute On. For 1 of 3 muted it
		// sends Mute On. For 0 of 3 or 3 of 3, and for an empty list, it sends Mute Toggle.
		if (!isAllVolZonesMuted && (isAllVolZonesMuted || isAnyVolZoneMuted)) {
			if (isAnyVolZoneMuted && !isAllVolZonesMuted) {
				muteOn(zoneGroup.getGUID());
			}
		}
		else {
			toggleMute(zoneGroup.getGUID());
		}
	}//end syncGroupMute
	
	
	
	
	/**
	 * place a command in the queue
	 * @param kv
	 */
	public void sendCommand(KeyValue kv) {
		
		this.outbox.add(kv);
	}
	
	
	/**
	 * 
	 * @param zoneIndex
	 */
	public void setZoneIndex(String zoneIndex) {
		try {
			// Expects "name_N", so "Zone_3" gives 3. A non-numeric suffix resets to 0. A string
			// with no "_" throws ArrayIndexOutOfBoundsException, which is not caught.
			zoneIndexValue = Integer.parseInt(zoneIndex.split("_")[1]);
		}
		catch (NumberFormatException nfe) {
			log.error(nfe.getMessage(),nfe);
			zoneIndexValue = 0;
		}
	}

	
	/**
	 * 
	 * @param host
	 * @param port
	 */
	public void connect(String host, int port) {
		// resetConnection() clears host and port, so it must run before they are assigned. This
		// opens no socket; openSession() connects with these values.
		resetConnection();
		this.host = host;
		this.port = port;
	
	}//end connect
	

	
	/**
	 * 
	 * @param b
	 */
	public void setEnabled(boolean b) {
		this.enabled = b;
	}
	
	
	
	/**
	 * 
	 * @return port
	 */
	public int getPort() {
		return this.port;
	}

	
	
	/**
	 * 
	 * @param i
	 * @return
	 */
	public String getMetaLabel(int i) {
		String meta = "";
		switch(i) {
			case 1:
				meta = state.get("MetaLabel1");
				break;
			case 2:
				meta = state.get("MetaLabel2");
				break;
			case 3:
				meta = state.get("MetaLabel3");
				break;
			case 4:
				meta = state.get("MetaLabel4");
				break;
		}
		return meta;
	}//end getMetaLabel
	


	/**
	 * @param zone
	 */
	public void setZone(MirageItemBase zone) {
		sendRaw("SetZone " + zone.getGUID());
	}
	
	
	
	/**
	 * 
	 * @param zoneGroupIndex
	 */
	public void setZoneGroupIndex(String zoneGroupIndex) {
		try {
			zoneGroupIndexValue = Integer.parseInt(zoneGroupIndex.split("_")[1]);
		}
		catch (NumberFormatException nfe) {
			log.error(nfe.getMessage(),nfe);
			zoneGroupIndexValue = 0;
		}
	}

	
	
	/**
	 * 
	 * @param zg
	 */
	public void setCurrentZoneGroup(ZoneGroup zg) {
		currentZoneGroup = zg;
	}


	/**
	 * Set the debug flag to true or false
	 * 	
	 * @param b
	 */
	public void setDebug(boolean b) {
		this.debugFlag = b;
	}
	
	
	/**
	 * Construct the payload
	 */
	public void sendPreamble() {
		log.info("MRAD Preamble called");
		
		outbox.enqueue(new KeyValue("MRADPreamble","*autonomic"));
		outbox.enqueue(new KeyValue("MRADPreamble","SetClientType Android"));
		outbox.enqueue(new KeyValue("MRADPreamble","SetEncoding 65001"));
		outbox.enqueue(new KeyValue("MRADPreamble","SetXMLMode Lists"));
		// Sends the host stored by connect(), so the preamble must be built after connect().
		outbox.enqueue(new KeyValue("MRADPreamble","SetHost " + this.host));
		
		outbox.enqueue(new KeyValue("MRADPreamble","SubscribeEvents Smart"));
		outbox.enqueue(new KeyValue("MRADPreamble","GetStatus"));
		
		if ("MusicPort".equalsIgnoreCase("Mirage"))
			outbox.enqueue(new KeyValue("MRADPreamble", "BrowseZoneGroups"));

		outbox.enqueue(new KeyValue("MRADPreamble", "BrowseSources"));
		
		if ("MusicPort".equalsIgnoreCase("MusicPort"))
			outbox.enqueue(new KeyValue("MRADPreamble", "BrowseZones"));
		
	}//end sendPreamble

	
	
	/**
	 * @param instance
	 */
	public void powerOn(MirageItemBase instance) {
		sendRaw("Power On " + instance.getGUID());
	}//end powerOn
	

	
	
	/**
	 * Set the zonegroup id
	 * @param id
	 */
	public void setZoneGroupId(String id) {
		this.state.put("ZoneGroupId", id);
	}
	
	/**
	 * 
	 * @param b
	 */
	public void setSourcesFlag(boolean b) {
		this.sourcesFlag = b;
	}
	
	
	/**
	 * Find the index for the given key
	 * @param uuid
	 * @return
	 */
	public String getZoneIndexFor(String uuid) {
		return this.zoneIndex.lookup(uuid);
	}
	
	
	/**
	 * 
	 */
	public void openSession() {
		// Captures host and port at call time; a later connect() does not change this task.
		executor.execute(new MradConnectTask(this, this.host, this.port));
	}
	
	
	
	/**
	 * @param instance
	 */
	public void powerOff(MirageItemBase instance) {
		
		sendRaw("Power Off " + instance.getGUID());
		
	}//end powerOff
	

	/**
	 * resetConnection
	 * 
	 */
	public void resetConnection() {
		
		// stopping stays true only during this wait. The loop spins for about 60 ms at most and
		// then continues even if tasks are still active.
		this.stopping = true;
		long tally = System.currentTimeMillis();
		// wait briefly for active tasks to finish
		while(executor.getActiveCount()>0) {
			if ((System.currentTimeMillis() - tally) > 60) {
				break;
			}
		}
		this.stopping = false;
		// Leaves the controller without a target until connect() assigns a new one.
		host = "";
		port = 0;
	}
	
	
	
	
	/**
	 * 
	 * @param instance
	 */
	public void powerToggle(MirageItemBase instance) {
		sendRaw("Power Toggle " + instance.getGUID());
		
	}//end powerToggle


	
	

	/**
	 * Put a command in the queue to be processed
	 * @param cmd
	 */
	public void sendRaw(String cmd) {
		
		// Every raw command shares the key "Unknown", unlike preamble entries.
		KeyValue kv = new KeyValue("Unknown", cmd);
		this.outbox.add(kv);
	}
	
	
	
	/**
	 * dispose
	 */
	public void dispose() {
		try {
			// The session is closed before the executor stops, so workers see a closed connection
			// rather than a half-open one.
			session.disconnect();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		
		try {
			// Interrupts running tasks and drops queued ones. The executor cannot accept tasks
			// afterwards, so the controller cannot be reconnected after dispose().
			executor.shutdownNow();
		} catch (Exception e) {
			log.error(e.getMessage(),e);
		}
		
		// Releases anyone blocked on shutdownGate before state is emptied.
		this.shutdownGate.release();
		this.state.clear();
	}
	
	
	/**
	 * Called by listview's onObjectSelected event.
	 * Decides what type of command to send for the item.
	 */
	public void selectItem(MirageItemBase item) {
	
		if (item instanceof Source) {
			setSource(item);
		}
		else if (item instanceof Zone) {
			setZone(item);
		}
		else if (item instanceof ZoneGroup) {
			// Read before the zone change is queued, so the current source can carry over to a
			// group that has none. An empty id sends no SetSource.
			String currentZoneId = this.getSourceId();

			// The zone is set before any SetSource, so the source applies to that zone.
			setZone(((ZoneGroup)item).getFirstSourcableZone());

			if (currentZoneId.length() > 0 && !((ZoneGroup)item).hasSource()) {
				setSourceById(currentZoneId);
			}
			else if (((ZoneGroup)item).hasSource()) {
				setSourceById(((ZoneGroup)item).getSource());
			}
		}
	}//end selectItem
	
	
	/**
	 * 
	 * @param type
	 */
	public void browse(String type) {
		sendRaw("Browse" + type);
	}
	
	
	/**
	 * 
	 * @param sourceId
	 */
	public void setSourceById(String sourceId) {
		sendRaw("SetSource " + sourceId);
	}
	
	
	/**
	 * 
	 * @return true if empty
	 */
	public boolean isNoInstance() {
		// Exact complement of hasInstance().
		return "".equalsIgnoreCase(state.getString("MCSInstance"));
	}
	
	
	
	/**
	 * 
	 * @param target
	 */
	public void volumeUp(String target) {
		sendRaw("VolumeUp " + target);
	}
	
	
	
	/**
	 * 
	 * @return source set
	 */
	public boolean hasInstance() {
		return !"".equalsIgnoreCase(state.getString("MCSInstance"));
	}
	

	/**
	 * 
	 * @param target
	 */
	public void volumeDown(String target) {
		sendRaw("VolumeDown " + target);
	}
	
	
	/**
	 * 
	 * @return boolean
	 */
	public boolean hasSourceAvailable() {
		// Any non-zero "srceAvail" counts as available.
		if (sourceStatus.getIntSetting("srceAvail") != 0)
			return true;
		else {
			return false;
		}
	}//end hasSourceAvailable
	
	
	
	/**
	 * 
	 * @param target
	 */
	public void toggleMute(String target) {
		sendRaw("Mute Toggle " + target);
	}

	
	
	/**
	 * 
	 * @return boolean
	 */
	public boolean isSmartSource()
	{
		return state.getBoolean("NuVoSmartSource");
	}
	
	
	
	/**
	 * 
	 * @param target
	 */
	public void muteOn(String target) {
		sendRaw("Mute On " + target);
	}
	
	
	
	
	/**
	 * 
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	
	
	/**
	 * 
	 * @return boolean
	 */
	public boolean isStandalone() {
		// Standalone means neither a smart source nor an available source.
		return !isSmartSource() && !hasSourceAvailable();
	}
	
	/**
	 * @return the sourcesFlag
	 */
	public boolean isSourcesFlag() {
		return sourcesFlag;
	}
	
	
	/**
	 * @return boolean
	 */
	public boolean hasNonSmartSources() {
		return this.nonSmartSources.size()>0;
	}
	
	
	
	/**
	 * 
	 * @return
	 */
	public String getSourceId()
	{
		return sourceStatus.getSettingOrEmpty("srceId");
	}
	
	
	/**
	 * 
	 * @return srceMmsInst
	 */
	public String getSourceMmsInst() {
		return sourceStatus.getSettingOrEmpty("srceMmsInst");
	}
	

	
	








	/**
	 * Retrieve the zonegroup id
	 * @return
	 */
	public String getZoneGroupId() {
		return state.getString("ZoneGroupId");
	}
	
	
	
	/**
	 * Find the zonegroup with the current zonegroup id
	 * @return
	 */
	public ZoneGroup getCurrentZoneGroup() {
		ZoneGroup zg = null;
		String id = getZoneGroupId();
		// An unknown or unset id returns null, which getZoneGroupName() turns into "".
		if (zoneGroupMap.containsKey(id))
			zg = (ZoneGroup)zoneGroupMap.get(id);
		return zg;
	}
	
	
	/**
	 * 
	 * @return
	 */
	public String getZoneGroupName() {
		ZoneGroup zg = this.getCurrentZoneGroup();
		return (zg == null) ? "" : zg.getName();
	}
	
	/**
	 * 
	 * @return
	 */
	public String getActiveZone() {
		return state.getString("ActiveZone");
	}//end activeZone



	/**
	 * @return
	 */
	public String getZoneGuid() {
		return state.getString("ZoneGuid");
	}
	
	
	/**
	 * 
	 * @return String
	 */
	public String getMcsControl() {
		return state.get("MCSControl");
	}
	
	
	/**
	 * 
	 * @return mcs web port
	 */
	public String getMcsWebPort() {
		return state.get("MCSWebPort");
	}
	
	
	/**
	 * 
	 * @return track duration
	 */
	public String getTrackDuration() {
		return state.get("TrackDuration");
	}
	
	
	/**
	 * 
	 * @return
	 */
	public String getTrackTime() {
		return state.get("TrackTime");
	}
	
	
	/**
	 * 
	 */
	public void browseZoneGroups() {
		browse("ZoneGroups");
	}
	
	
	/**
	 * Asks for the zones again; zonesRequested stays set until a zone group reply clears it.
	 */
	public void requestZones() {
		zonesRequested = true;
		browse("Zones");
	}
	
	
	/**
	 * Closes the session but keeps the executor, so a later connect() can reconnect.
	 */
	public void disconnect() {
		session.disconnect();
		resetConnection();
	}
	
	
	/**
	 * @return true once the first zone group list has been handled
	 */
	public boolean isBrowseReady() {
		return browseReady;
	}
	
	
	public boolean isMusicTabsShown() {
		return musicTabsShown;
	}
	
	public void setMusicTabsShown(boolean b) {
		this.musicTabsShown = b;
	}
	
	public boolean isReducedTabsShown() {
		return reducedTabsShown;
	}
	
	public void setReducedTabsShown(boolean b) {
		this.reducedTabsShown = b;
	}
	
}//end MirageController class
