/*
 * Holds the client state and composes the commands for a media server session. Each received line
 * goes to onMessage, which stamps the receive time that CommsPatrol watches. It sends XML payloads
 * to XmlParseTask on the shared executor and stores StateChanged or ReportState key-value pairs in
 * stateStore, where the getters read them. Outgoing requests are plain command strings that send
 * appends to commandSender, and the browse, filter, play and zone-group methods build those
 * strings. ChangeNotifier fields carry events to the observers that registerObservers attaches.
 * shutdown sets stopped, which ends CommsPatrol loops, and stops the executor.
 */
package unnamed;

import android.os.Handler;
import android.util.SparseBooleanArray;

import com.valvolio.client.Containers.Album;
import com.valvolio.client.Containers.Artist;
import com.valvolio.client.Containers.Composer;
import com.valvolio.client.Containers.Favorite;
import com.valvolio.client.Containers.Genre;
import com.valvolio.client.Containers.Instance;
import com.valvolio.client.Containers.MirageItemBase;
import com.valvolio.client.Containers.MirageItemMetaBase;
import com.valvolio.client.Containers.PickItem;
import com.valvolio.client.Containers.Playlist;
import com.valvolio.client.Containers.RadioGenre;
import com.valvolio.client.Containers.RadioSource;
import com.valvolio.client.Containers.RadioStation;
import com.valvolio.client.Containers.Source;
import com.valvolio.client.Containers.Title;
import com.valvolio.client.Containers.Zone;
import com.valvolio.client.Containers.ZoneGroup;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MmsClient {

    final Logger log = Logger.getLogger(getClass().getSimpleName());
    /**
     * shutdown sets this to null when a server is configured, so every method that dereferences it
     * must run before that.
     */
    public MirageController server = new MirageController();
    /**
     * Holds the last library item browsed into. browseItem plays a later Title from within it, so
     * that browse must come before the Title is chosen.
     */
    private MirageItemBase pendingItem;
    private String pendingText = "";
    private boolean connectedFlag = false;
    boolean paused = false;
    static boolean verbose = false;
    private boolean suppressEvents = false;
    boolean autoReconnect = true;
    boolean disabled = false;
    boolean pendingRefresh = false;
    boolean nowPlayingAvailable = false;
    /**
     * Each of these is a fair single-permit semaphore: one holder at a time, granted in request
     * order.
     */
    final Semaphore commandLock = new Semaphore(1, true);
    final Semaphore responseLock = new Semaphore(1, true);
    private final Semaphore stopLock = new Semaphore(1, true);
    final Semaphore refreshLock = new Semaphore(1, true);
    /**
     * Sent as SetPickListCount in sendPreamble. It is static, so every client shares it.
     */
    static int pickListCount = 500;
    Timer reconnectTimer = null;
    static BooleanObservable booleanFlag = new BooleanObservable(false);
    ValueEncoder encoder = new ValueEncoder();
    String sessionId = "";
    String currentInstance = "";
    public SocketConnection connection = new SocketConnection();
    final ArrayBlockingQueue taskQueue = new ArrayBlockingQueue(10);
    /**
     * With 3 core threads, 10 maximum and a queue of 10, tasks queue once 3 threads are busy.
     * Extra threads start only when the queue is full. execute throws RejectedExecutionException
     * once 10 threads run and 10 tasks wait. Idle extra threads end after 50 ms.
     */
    ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 10, 50L, TimeUnit.MILLISECONDS, this.taskQueue);
    /**
     * CommsPatrol checks this every millisecond while it waits, so a patrol exits almost as soon
     * as shutdown sets it.
     */
    boolean stopped = false;
    public PropertyStore stateStore = new PropertyStore();
    public ItemStore queueList = new ItemStore();
    public ItemStore metaItemList = new ItemStore();
    public ItemStore commandSender = new ItemStore();
    public ItemStore capabilities = new ItemStore();
    public ItemStore notificationList = new ItemStore();
    public ItemStore browseResults = new ItemStore();
    public ItemStore radioList = new ItemStore();
    /**
     * Maps an item GUID to its Integer position in metaItemList, and is read by setItemMetadata
     * and setItemArt.
     */
    public HashMap nameToIndex = new HashMap();
    public HashMap lookupCache = new HashMap();
    public ButtonStore messageBoxState = new ButtonStore();
    public TableHolder inputBoxState = new TableHolder();
    public ChangeNotifier mradServerChanged = new ChangeNotifier();
    public ChangeNotifier connectRequested = new ChangeNotifier();
    public ChangeNotifier volumeChanged = new ChangeNotifier();
    public ChangeNotifier trackChanged = new ChangeNotifier();
    public ChangeNotifier statusMessages = new ChangeNotifier();
    public ChangeNotifier navigateRequested = new ChangeNotifier();
    public ChangeNotifier sourceChanged = new ChangeNotifier();
    public ChangeNotifier connectionLost = new ChangeNotifier();
    public ChangeNotifier connectResult = new ChangeNotifier();
    public ChangeNotifier reconnectTrigger = new ChangeNotifier();
    public ChangeNotifier nowPlayingAvailableChanged = new ChangeNotifier();
    public ChangeNotifier radioChanged = new ChangeNotifier();
    public ChangeNotifier dialogRequested = new ChangeNotifier();
    public ChangeNotifier browseChanged = new ChangeNotifier();
    public ChangeNotifier zoneGroupCommand = new ChangeNotifier();
    UpdateObserver updateObserver = new UpdateObserver(this);
    MmsEventObserver eventObserver = new MmsEventObserver(this);
    private ConnectRequestObserver connectRequestObserver = new ConnectRequestObserver(this);
    private ConnectionStarter connectionLostObserver = new ConnectionStarter(this);
    private EmptyObserver connectResultObserver = new EmptyObserver(this);
    private MradServerObserver mradServerObserver = new MradServerObserver(this);
    private McsInstanceObserver mcsInstanceObserver = new McsInstanceObserver(this);
    public DrawableCache mediaCache = new DrawableCache();
    /**
     * This fixed list differs from browseItems, which BrowseListLoader rebuilds from the recorded
     * capabilities.
     */
    public String[] browseCategories = {"Albums", "Artists", "Composers", "Genres", "Playlists"};
    ArrayList browseItems = new ArrayList();
    final Handler mainHandler = new Handler();
    /**
     * Its result depends on which Supports keys onMessage has already recorded in capabilities.
     */
    final Runnable populateTask = new BrowseListLoader(this);
    protected DeviceInfo serverConfig;
    public final WifiObserver wifiObserver = new WifiObserver();

    /**
     * Starts the first connection: connectRequested runs a ConnectTask through connectRequestObserver.
     */
    public class WifiObserver {
        public void checkConnection() {
            connectRequested.notifyChanged();
        }
    }

    /**
     * Handles one received line. For "StateChanged 1 Volume=30", the first token matches and the
     * second is skipped. The delimiter then switches to '=', giving key "Volume" and value "30",
     * which go into stateStore.
     */
    final void onMessage(String message) {
        // The stamp comes before any early return, so even ignored lines count as traffic and keep
        // CommsPatrol from pinging or reconnecting.
        this.connection.openedAt = System.currentTimeMillis();
        // While disabled, nothing beyond the timestamp runs.
        if ("MusicPort".equalsIgnoreCase("MusicPort") && this.disabled) {
            return;
        }
        Scanner scanner = new Scanner(message);
        scanner.useDelimiter(" ");
        // A line starting with '<' is passed whole to XmlParseTask and parsed off the calling
        // thread.
        if (message.startsWith("<")) {
            this.log.info((Object) "MMSPARSE - Found XML");
            this.executor.execute(new XmlParseTask(this, message));
        } else {
            // Only StateChanged or ReportState lines go further; an empty line or any other verb
            // is dropped.
            if (!scanner.hasNext() || !scanner.next().matches("StateChanged|ReportState") || this.disabled) {
                return;
            }
            // The second token is consumed without being read.
            scanner.next();
            // With '=' as delimiter, the next token is the rest of the line up to the first '='.
            // trim removes the leading space left from the previous split.
            scanner.useDelimiter("=");
            String key = scanner.next().trim();
            String value;
            // A plain key takes only the text up to the next '=', so "A=b=c" stores "b". A line
            // with no '=' makes the whole remainder the key and stores an empty value.
            if (scanner.hasNext() && !key.contains("UI")) {
                value = scanner.next().trim();
            } else if (key.contains("UI")) {
                value = message.split("UI=")[1];
                this.executor.execute(new XmlParseTask(this, value));
            } else {
                value = "";
            }
            this.stateStore.put(key, value);
            // Boolean.parseBoolean accepts "true" in any letter case, so "SupportsMusic=True"
            // lands in capabilities. A false value is kept in stateStore only.
            if (key.contains("Supports") && Boolean.parseBoolean(value)) {
                this.capabilities.add(key);
            }
        }
    }

    public String getMediaControl() {
        return this.stateStore.get("MediaControl");
    }

    public String getNowPlayingGuid() {
        return this.stateStore.get("NowPlayingGuid");
    }

    public String getNowPlayingSource() {
        return this.stateStore.get("NowPlayingSrce");
    }

    public String getInstanceName() {
        return this.stateStore.get("InstanceName");
    }

    public String getMradServer() {
        return this.stateStore.get("MRADServer");
    }

    public boolean hasContextMenu() {
        this.log.verbose("HCM - " + this.stateStore.getBoolean("ContextMenu"));
        return this.stateStore.getBoolean("ContextMenu");
    }

    public boolean canGoBack() {
        return this.stateStore.getBoolean("Back");
    }

    public boolean isFixedGain() {
        return "Fixed".equalsIgnoreCase(this.stateStore.get("GainMode"));
    }

    public boolean isMuted() {
        return this.stateStore.getBoolean("Mute");
    }

    public boolean isPlayPauseAvailable() {
        return this.stateStore.getBoolean("PlayPauseAvailable");
    }

    public boolean isRepeatAvailable() {
        return this.stateStore.getBoolean("RepeatAvailable");
    }

    public boolean isShuffleAvailable() {
        return this.stateStore.getBoolean("ShuffleAvailable");
    }

    public boolean isSkipNextAvailable() {
        return this.stateStore.getBoolean("SkipNextAvailable");
    }

    public boolean isSkipPrevAvailable() {
        return this.stateStore.getBoolean("SkipPrevAvailable");
    }

    public boolean isSeekAvailable() {
        return this.stateStore.getBoolean("SeekAvailable");
    }

    public boolean isRepeating() {
        return this.stateStore.getBoolean("Repeat");
    }

    public boolean isShuffling() {
        return this.stateStore.getBoolean("Shuffle");
    }

    public int getStars() {
        // Values below -1 are clamped to -1, so -5 reads as -1 and 4 stays 4. getInt is called
        // twice, once to test the value and once to return it.
        return this.stateStore.getInt("Stars") >= -1 ? this.stateStore.getInt("Stars") : -1;
    }

    public int getScrobbling() {
        return this.stateStore.getInt("Scrobbling") >= -1 ? this.stateStore.getInt("Scrobbling") : -1;
    }

    public int getThumbsUp() {
        return this.stateStore.getInt("ThumbsUp") >= -1 ? this.stateStore.getInt("ThumbsUp") : -1;
    }

    public int getThumbsDown() {
        return this.stateStore.getInt("ThumbsDown") >= -1 ? this.stateStore.getInt("ThumbsDown") : -1;
    }

    public int getTrackDuration() {
        // Negative durations, times and volumes read as 0, so -3 gives 0.
        return this.stateStore.getInt("TrackDuration") >= 0 ? this.stateStore.getInt("TrackDuration") : 0;
    }

    public int getTrackTime() {
        return this.stateStore.getInt("TrackTime") >= 0 ? this.stateStore.getInt("TrackTime") : 0;
    }

    public int getVolume() {
        return this.stateStore.getInt("Volume") >= 0 ? this.stateStore.getInt("Volume") : 0;
    }

    /**
     * setInstance sends SetInstance for the server's source instance, resets local state and
     * requests status. clearNowPlaying(false) then sends "ClearNowPlaying false" and refreshes the
     * list.
     */
    public void resetNowPlaying() {
        setInstance(this.server.getSourceMmsInst());
        clearNowPlaying(false);
    }

    /**
     * Server teardown runs only when an MRADServer value is stored; the connection, executor and
     * state are shut down either way.
     */
    public void shutdown() {
        if (isServerConfigured()) {
            this.server.dispose();
            this.connectedFlag = false;
            // Adds a permit to stopLock, which lets a thread blocked on acquiring it continue.
            this.stopLock.release();
            this.server = null;
        }
        try {
            this.connection.disconnect();
        } catch (Exception e) {
            this.log.error(e.getMessage(), e);
        }
        try {
            // Setting stopped before shutdownNow lets CommsPatrol end through its loop check as
            // well as through the interrupt that shutdownNow delivers.
            this.stopped = true;
            this.executor.shutdownNow();
        } catch (Exception e) {
            this.log.error(e.getMessage(), e);
        }
        this.stateStore.clear();
    }

    /**
     * server must be non-null here, as this registers on server.mcsInstanceChanged.
     */
    public void registerObservers() {
        this.connectRequested.addObserver(this.connectRequestObserver);
        // CommsPatrol fires connectionLost after 15 s without a received line, so this observer is
        // what reacts to a silent link.
        this.connectionLost.addObserver(this.connectionLostObserver);
        this.connectResult.addObserver(this.connectResultObserver);
        this.mradServerChanged.addObserver(this.mradServerObserver);
        this.server.mcsInstanceChanged.addObserver(this.mcsInstanceObserver);
    }

    /**
     * trackIndex is zero-based while the server counts from 1, so index 0 sends
     * "JumpToNowPlayingItem 1". The list is then browsed again to refresh it.
     */
    public void jumpToNowPlaying(int trackIndex) {
        send("JumpToNowPlayingItem " + (trackIndex + 1));
        browse("NowPlaying");
    }

    public void selectInstance(Instance inst) {
        // The "dna" attribute names the attribute that holds the instance to select
        String guid = inst.getAttribute("dna");
        setInstance(inst.getAttribute(guid));
    }

    /**
     * For an item with GUID G and action A, this sends "A G false".
     */
    public void sendItemAction(MirageItemBase item) {
        String guid = item.getGUID();
        String action = item.getAttribute("action");
        send(action + " " + guid + " false");
    }

    /**
     * A listAction attribute takes precedence over the item's type. Library types record
     * pendingItem and then filter by GUID. Favorites and radio stations play at once, and a Title
     * plays pendingItem starting from that title.
     */
    public void browseItem(MirageItemBase item, String action) {
        if (item.hasAttribute("listAction")) {
            String filter = item.getGUID();
            send(item.getAttribute("listAction") + " " + filter);
        } else if (item instanceof Album) {
            this.pendingItem = item;
            applyFilter(LibrarySection.LOCAL, LibrarySection.ALBUMS, item.getGUID(), item);
        } else if (item instanceof Artist) {
            this.pendingItem = item;
            applyFilter(LibrarySection.LOCAL, LibrarySection.ARTISTS, item.getGUID(), item);
        } else if (item instanceof Composer) {
            this.pendingItem = item;
            applyFilter(LibrarySection.LOCAL, LibrarySection.COMPOSERS, item.getGUID(), item);
        } else if (item instanceof Favorite) {
            playItem(item, false);
        } else if (item instanceof Genre) {
            this.pendingItem = item;
            applyFilter(LibrarySection.LOCAL, LibrarySection.GENRES, item.getGUID(), item);
        } else if (item instanceof Instance) {
            selectInstance((Instance) item);
        } else if (item instanceof PickItem) {
            // hasChildren must hold an integer, or Integer.valueOf throws NumberFormatException.
            // An item with children becomes pendingItem for the next level. A leaf is acknowledged
            // and then ensureSource reselects the source.
            if (Integer.valueOf(item.getAttribute("hasChildren")).intValue() > 0) {
                this.pendingItem = item;
                send("AckPickItem " + item.getGUID());
            } else {
                send("AckPickItem " + item.getGUID());
                ensureSource();
            }
        } else if (item instanceof Playlist) {
            this.pendingItem = item;
            applyFilter(LibrarySection.LOCAL, LibrarySection.PLAYLISTS, item.getGUID(), item);
        } else if (item instanceof RadioSource) {
            this.pendingItem = item;
            applyFilter(LibrarySection.RADIO, LibrarySection.RADIOSOURCES, item.getGUID(), item);
        } else if (item instanceof RadioGenre) {
            this.pendingItem = item;
            applyFilter(LibrarySection.RADIO, LibrarySection.RADIOGENRES, item.getGUID(), item);
        } else if (item instanceof RadioStation) {
            send("PlayRadioStation " + item.getGUID());
        } else if (item instanceof Title) {
            // pendingItem must already be set by an earlier browse, because playItemFrom reads its
            // GUID.
            playItemFrom(this.pendingItem, false, item);
        }
    }

    /**
     * The command verb comes from the runtime class name: an Album with GUID G and shuffle false
     * sends "PlayAlbum G false".
     */
    public void playItem(MirageItemBase item, boolean shuffle) {
        String guid = item.getGUID();
        String type = item.getClass().getSimpleName();
        send("Play" + type + " " + guid + " " + shuffle);
        ensureSource();
    }

    /**
     * Works like playItem with the starting item's GUID appended, as in "PlayPlaylist P true T".
     */
    public void playItemFrom(MirageItemBase item, boolean shuffle, MirageItemBase selected) {
        String guid = item.getGUID();
        String type = item.getClass().getSimpleName();
        String selectedGuid = selected.getGUID();
        send("Play" + type + " " + guid + " " + shuffle + " " + selectedGuid);
        ensureSource();
    }

    /**
     * Builds one multi-line command string. In template mode the zones come from the group's
     * source-group keys. Otherwise they are the checked entries, which also become the group's
     * sourceable zones.
     */
    public void setZoneGroup(ZoneGroup zg, SparseBooleanArray checkedZones, Object source, boolean template) {
        Zone zone = zg.getFirstSourcableZone();
        String zoneGuid = zone.getGUID();
        StringBuilder sourceZones = new StringBuilder();
        StringBuilder command = new StringBuilder();
        boolean singleZg = zg.isSingleZoneZG();
        boolean hadSource = zg.hasSource();
        // Single-zone groups and templates are addressed by the GUID of their first sourcable
        // zone, and other groups by the group GUID.
        String targetId = (singleZg || template) ? zone.getGUID() : zg.getGUID();
        if (!template) {
            // The group is emptied here so it can be rebuilt from the checked zones in the loop
            // below.
            zg.clearSourceableZones();
        }
        command.append("\nSetZoneGroup " + targetId + " \"");
        if (template) {
            // Zone GUIDs are joined by commas with none trailing, so keys for A and B give "A,B".
            // zoneGuid ends as the last zone, which SetZone uses below.
            Enumeration zc = zg.srcGrpKeys();
            while (zc.hasMoreElements()) {
                Zone srcGrpZone = zg.getSrcGrpZone((String) zc.nextElement());
                zoneGuid = srcGrpZone.getGUID();
                if (zc.hasMoreElements()) {
                    command.append(srcGrpZone.getGUID() + ",");
                } else {
                    command.append(srcGrpZone.getGUID());
                }
            }
        } else {
            // The delimiter stays empty until the first checked zone, and entries checked false
            // are skipped, so the output reads "A,B" with no leading comma.
            String delimiter = "";
            int zoneCount = checkedZones.size();
            for (int i = 0; i < zoneCount; i++) {
                int id = checkedZones.keyAt(i);
                if (checkedZones.get(id)) {
                    Zone sourceZone = (Zone) this.server.pendingZones.get(i);
                    command.append(delimiter);
                    command.append(sourceZone.getGUID());
                    zg.addZoneForSource(sourceZone);
                    zoneGuid = sourceZone.getGUID();
                    delimiter = ",";
                }
            }
        }
        command.append("\" ");
        // hadSource was captured before the zone list changed, while this check looks at the group
        // as it is now. SetSource is added only if the group still has no source and the server
        // offers one.
        if (!zg.hasSource() && this.server.hasSourceAvailable()) {
            command.append("\nSetSource " + this.server.getSourceId());
        }
        if (zg.srcZoneCount() >= 1 && !template) {
            this.log.debug("SZG - has more than 0 zones");
        }
        if (!hadSource) {
            // The caller's source is appended only when the group had none at the start. It may be
            // a String or a Source, whose GUID is used, and any other type adds nothing.
            if (source instanceof String) {
                command.append((String) source);
            } else if (source instanceof Source) {
                command.append(((Source) source).getGUID());
            }
        }
        if (template) {
            command.append("\nSetZone " + zoneGuid);
        }
        // The command goes out if the group already had a source, for templates, or when the
        // server has a source. Otherwise nothing is sent and observers of zoneGroupCommand receive
        // the group.
        if (hadSource || template || this.server.hasSourceAvailable()) {
            this.server.sendCommand(new KeyValue("setZoneGroup", command.toString()));
        } else {
            this.zoneGroupCommand.notifyChangedWith(zg);
        }
    }

    public void clearFilter(LibrarySection section) {
        switch (section) {
            case LOCAL:
                this.log.info((Object) "Clearing music filter");
                send("SetMusicFilter Clear");
                return;
            case RADIO:
                this.log.info((Object) "Clearing radio filter");
                send("SetRadioFilter Clear");
                return;
            default:
                return;
        }
    }

    /**
     * A local filter always clears the music filter first, then sets one field and browses the
     * next level down. For an Artist GUID G that sends "SetMusicFilter Clear", then
     * "SetMusicFilter Artist=G", then "BrowseAlbums". Search sets the filter without browsing.
     */
    public void applyFilter(LibrarySection section, LibrarySection subSection, String filter, MirageItemBase item) {
        switch (section) {
            case LOCAL:
                this.log.info((Object) "Local filter");
                clearFilter(LibrarySection.LOCAL);
                switch (subSection) {
                    case ALBUMS:
                        this.log.info((Object) "Album filter");
                        send("SetMusicFilter Album=" + filter);
                        send("BrowseTitles");
                        return;
                    case ARTISTS:
                        this.log.info((Object) "Artist filter");
                        send("SetMusicFilter Artist=" + filter);
                        send("BrowseAlbums");
                        return;
                    case COMPOSERS:
                        this.log.info((Object) "Composer filter");
                        send("SetMusicFilter Composer=" + filter);
                        send("BrowseAlbums");
                        return;
                    case GENRES:
                        this.log.info((Object) "Genre filter");
                        send("SetMusicFilter Genre=" + filter);
                        send("BrowseAlbums");
                        return;
                    case PLAYLISTS:
                        this.log.info((Object) "Playlist filter");
                        send("SetMusicFilter Playlist=" + filter);
                        send("BrowseTitles");
                        return;
                    case SEARCH:
                        this.log.info((Object) "Search filter");
                        send("SetMusicFilter Search=" + filter);
                        return;
                    default:
                        return;
                }
            case RADIO:
                // Radio genres add to the current radio filter. Radio sources clear it first and
                // then send the item's own browseAction, so item must be non-null there.
                switch (subSection) {
                    case RADIOGENRES:
                        send("SetRadioFilter RadioGenre=" + filter);
                        send("BrowseRadioStations");
                        return;
                    case RADIOSOURCES:
                        clearFilter(LibrarySection.RADIO);
                        send("SetRadioFilter Source=" + filter);
                        send(item.getAttribute("browseAction"));
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * send itself only appends to commandSender, and every command helper in this class goes
     * through it.
     */
    public void send(String command) {
        this.commandSender.add(command);
    }

    /**
     * An empty or unknown GUID is ignored. Otherwise the item at the mapped index gets field mx
     * set, and metaItemList publishes the change.
     */
    public void setItemMetadata(String guid, int mx, String data) {
        if (!"".equalsIgnoreCase(guid) && this.nameToIndex.get(guid) != null) {
            int index = ((Integer) this.nameToIndex.get(guid)).intValue();
            ((MirageItemMetaBase) this.metaItemList.get(index)).setMx(mx, data);
            this.metaItemList.publish();
        }
    }

    public void setSuppressEvents(boolean suppressEvents) {
        this.suppressEvents = suppressEvents;
    }

    /**
     * Uses the same one-based shift as jumpToNowPlaying: index 2 removes item 3.
     */
    public void removeNowPlayingItem(int trackIndex) {
        send("RemoveNowPlayingItem " + (trackIndex + 1));
        browse("NowPlaying");
    }

    /**
     * An action attribute replaces the default Play verb. Unlike playItem, this does not call
     * ensureSource.
     */
    public void invokeItem(MirageItemBase item, boolean shuffle) {
        String guid = item.getGUID();
        String type = item.getClass().getSimpleName();
        if (item.hasAttribute("action")) {
            send(item.getAttribute("action") + " " + guid + " " + shuffle);
        } else {
            send("Play" + type + " " + guid + " " + shuffle);
        }
    }

    public void sendClientRequest(String request) {
        send("CR " + request);
    }

    /**
     * With event false this sends "ClearNowPlaying false", and with event true the bare command.
     * Both then browse NowPlaying to refresh.
     */
    public void clearNowPlaying(boolean event) {
        if (!event) {
            send("ClearNowPlaying " + event);
        } else {
            send("ClearNowPlaying");
        }
        browse("NowPlaying");
    }

    /**
     * A server counts as configured when the MRADServer state value is non-empty.
     */
    public boolean isServerConfigured() {
        return this.stateStore.getString("MRADServer").length() > 0;
    }

    public void seek(int millis) {
        send("Seek " + millis);
    }

    public void browse(String category) {
        send("Browse" + category);
    }

    public boolean isSuppressEvents() {
        return this.suppressEvents;
    }

    public String getPendingText() {
        return this.pendingText;
    }

    public void goBack(int id) {
        if (canGoBack()) {
            send("Back " + id);
        }
    }

    /**
     * An empty name is ignored. Otherwise the local metadata and playback flags are reset, then
     * GetStatus asks for fresh state.
     */
    public void setInstance(String instance) {
        if (!"".equalsIgnoreCase(instance)) {
            send("SetInstance " + instance);
            resetAll();
            requestStatus();
        }
    }

    public DeviceInfo getServerConfig() {
        return this.serverConfig;
    }

    public MmsClient(DeviceInfo serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setStars(int value) {
        send("SetStars " + value);
    }

    /**
     * The art address is BaseWebUrl followed by a getart query. Base B, GUID G and now-playing
     * GUID N give "Bgetart?instances=G&guid=N".
     */
    public void setItemArt(String guid) {
        if (!"".equalsIgnoreCase(guid) && this.nameToIndex.get(guid) != null) {
            int index = ((Integer) this.nameToIndex.get(guid)).intValue();
            String artUrl = getBaseWebUrl() + "getart?instances=" + guid + "&guid=" + getNowPlayingGuid();
            ((MirageItemMetaBase) this.metaItemList.get(index)).setMArt(artUrl);
            this.metaItemList.publish();
        }
    }

    /**
     * Indexes 1 to 4 map to MetaData1 to MetaData4, and any other index returns an empty string.
     */
    public String getMetaData(int metaDataIndex) {
        String result;

        switch (metaDataIndex) {
            case 1:
                result = this.stateStore.get("MetaData1");
                break;
            case 2:
                result = this.stateStore.get("MetaData2");
                break;
            case 3:
                result = this.stateStore.get("MetaData3");
                break;
            case 4:
                result = this.stateStore.get("MetaData4");
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Does nothing without a configured server or when the server reports a smart source.
     * Otherwise it reselects the current source by its own id.
     */
    public void ensureSource() {
        if (!isServerConfigured() || this.server.isSmartSource()) {
            return;
        }
        this.server.setSourceById(this.server.getSourceId());
    }

    public void sendPreamble(String instance) {
        // Session settings precede SubscribeEvents, GetStatus and StartMCE. SetInstance is
        // included only for a non-empty instance. BrowseNowPlaying alone goes through add, as send
        // does.
        this.log.info((Object) "MMS Preamble called");
        this.commandSender.enqueue("SetClientType Android");
        this.commandSender.enqueue("SetOption supports_inputbox=true");
        this.commandSender.enqueue("SetEncoding 65001");
        this.commandSender.enqueue("SetXMLMode Lists");
        this.commandSender.enqueue("SetPickListCount " + pickListCount);
        // SetHost reads serverConfig, so the DeviceInfo passed to the constructor must be non-null
        // before the preamble runs.
        this.commandSender.enqueue("SetHost " + this.serverConfig.getLocation());
        if (instance.length() > 0) {
            this.commandSender.enqueue("SetInstance " + instance);
        }
        this.commandSender.enqueue("SubscribeEvents");
        this.commandSender.enqueue("GetStatus");
        this.commandSender.enqueue("StartMCE");
        this.commandSender.add("BrowseNowPlaying");
    }

    public void reset() {
        clearNowPlaying(true);
    }

    public void requestStatus() {
        send("GetStatus");
    }

    /**
     * All three volume commands are skipped when GainMode is "Fixed", matched in any letter case.
     */
    public void volumeUp() {
        if (!isFixedGain()) {
            send("VolumeUp");
        }
    }

    public void volumeDown() {
        if (!isFixedGain()) {
            send("VolumeDown");
        }
    }

    public void toggleMute() {
        if (!isFixedGain()) {
            send("Mute Toggle");
        }
    }

    public void skipNext() {
        send("SkipNext");
    }

    public void skipPrevious() {
        send("SkipPrevious");
    }

    public void playPause() {
        send("PlayPause");
    }

    public void toggleShuffle() {
        send("Shuffle Toggle");
    }

    public void toggleRepeat() {
        send("Repeat Toggle");
    }

    public void thumbsUp() {
        send("ThumbsUp");
    }

    public void thumbsDown() {
        send("ThumbsDown");
    }

    public void toggleScrobble() {
        send("Scrobble Toggle");
    }

    public void showContextMenu() {
        // The command is sent when no server is configured, or when one is and it has an instance.
        // Only a configured server without an instance blocks it.
        if (!isServerConfigured() || (isServerConfigured() && this.server.hasInstance())) {
            send("AckButton CONTEXT");
        }
    }

    public void browseInstances() {
        this.log.debug("BI - called");
        browse("Instances");
    }

    /**
     * Disconnects the server, then browses Instances for the list to pick from.
     */
    public void handleMissingServer() {
        this.server.disconnect();
        browseInstances();
    }

    public void resync() {
        requestStatus();
        browse("NowPlaying");
    }

    public void goBackOne() {
        goBack(1);
    }

    /**
     * Empties the four slots that getMetaData reads.
     */
    public void clearMetaData() {
        this.stateStore.put("MetaData1", "");
        this.stateStore.put("MetaData2", "");
        this.stateStore.put("MetaData3", "");
        this.stateStore.put("MetaData4", "");
    }

    /**
     * Playback flags fall back to False and ratings to -1, the same floor the rating getters clamp
     * to. Times and scrobbling reset to 0.
     */
    public void resetState() {
        this.stateStore.put("ThumbsUp", "-1");
        this.stateStore.put("ThumbsDown", "-1");
        this.stateStore.put("Stars", "-1");
        this.stateStore.put("SkipNextAvailable", "False");
        this.stateStore.put("SkipPrevAvailable", "False");
        this.stateStore.put("PlayPauseAvailable", "False");
        this.stateStore.put("ShuffleAvailable", "False");
        this.stateStore.put("RepeatAvailable", "False");
        this.stateStore.put("SeekAvailable", "False");
        this.stateStore.put("MediaControl", "");
        this.stateStore.put("Shuffle", "False");
        this.stateStore.put("Repeat", "False");
        this.stateStore.put("Scrobbling", "0");
        this.stateStore.put("TrackTime", "0");
        this.stateStore.put("TrackDuration", "0");
        this.stateStore.put("NowPlayingGuid", "00000000-0000-0000-0000-000000000000");
        this.stateStore.put("NowPlayingSrce", "");
        this.stateStore.put("NowPlayingSrceName", "");
    }

    public void resetAll() {
        clearMetaData();
        resetState();
        // The server's display state is reset only while connectedFlag is set.
        if (this.connectedFlag) {
            this.server.resetDisplayState();
        }
    }

    public String getBaseWebUrl() {
        return this.stateStore.get("BaseWebUrl");
    }
}
