// Stand-in for the multi-room music server that the app controls; not the real product. One
// process on 127.0.0.1: the MMS line protocol (library and players, see Library), the MRAD line
// protocol (zones, see Zones), HTTP (device description, album art, a config page) and mDNS.
// Every reply is built from the small state held in Library and Zones.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;
import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

public class MusicServer {
    static final String ZERO = "00000000-0000-0000-0000-000000000000";
    static final String MDNS_TYPE = "_ac-mcs._tcp.local.";

    int mmsPort, httpPort, mradPort;
    final Library lib = new Library(this);
    final Zones zones = new Zones(this);
    volatile boolean legacy, zonesOn = true, silent;
    volatile String version;
    /** When set (by main), every received line is echoed here. */
    public volatile PrintStream log;

    private final List<String[]> received = Collections.synchronizedList(new ArrayList<>());
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private final List<ServerSocket> listeners = new ArrayList<>();
    private HttpServer http;
    private JmDNS mdns;
    private ScheduledExecutorService ticker;

    /** One client connection, with the session settings the protocols keep per client. */
    static final class Conn {
        final Socket sock;
        final boolean mrad;
        final PrintWriter out;
        String player;
        boolean subscribed;
        int pickLimit = 500, pings;
        final LinkedHashMap<String, String> filters = new LinkedHashMap<>();
        final Map<String, String> menu = new HashMap<>(), dialogs = new HashMap<>();
        final String key = Long.toString(ThreadLocalRandom.current().nextLong(1L << 40, 1L << 50), 36);
        final String challenge = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 999999));

        Conn(Socket sock, boolean mrad) throws IOException {
            this.sock = sock;
            this.mrad = mrad;
            out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8), true);
        }
    }

    /** Port 0 picks a free port; main defaults to what the app assumes: MMS 5004, HTTP 5005 (MRAD 5006). */
    public MusicServer(int mmsPort, int httpPort, int mradPort) {
        this.mmsPort = mmsPort;
        this.httpPort = httpPort;
        this.mradPort = mradPort;
    }

    // ---- lifecycle -------------------------------------------------------------------------

    /** Opens the MMS, MRAD and HTTP listeners on 127.0.0.1 (port 0 picks a free port). */
    public synchronized void start() throws IOException {
        mmsPort = listen(mmsPort, false);
        mradPort = listen(mradPort, true);
        http = HttpServer.create(new InetSocketAddress(loopback(), httpPort), 0);
        http.createContext("/", this::serveHttp);
        http.start();
        httpPort = http.getAddress().getPort();
        ticker = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "standin-clock"));
        ticker.scheduleAtFixedRate(() -> mutate(lib::tick), 1, 1, TimeUnit.SECONDS);
    }

    /** Announces the server over mDNS (type _ac-mcs._tcp, TXT wsp = HTTP port, csp = MMS port). */
    public synchronized void startMdns() throws IOException {
        mdns = JmDNS.create(loopback(), "standin-music-server");
        mdns.registerService(ServiceInfo.create(MDNS_TYPE, "Stand-in Music Server", mmsPort, 0, 0,
                Map.of("wsp", String.valueOf(httpPort), "csp", String.valueOf(mmsPort))));
    }

    public synchronized void stop() {
        if (mdns != null) {
            mdns.unregisterAllServices();
            try { mdns.close(); } catch (IOException ignored) { }
            mdns = null;
        }
        if (ticker != null) ticker.shutdownNow();
        if (http != null) http.stop(0);
        for (ServerSocket s : listeners) close(s);
        listeners.clear();
        dropClients();
    }

    /** Closes the live MRAD connections only, as when the zones side restarts. */
    public void dropZonesClients() {
        for (Conn c : conns) if (c.mrad) close(c.sock);
    }

    /** Closes every live MMS and MRAD connection; the listeners stay open. */
    public void dropClients() {
        for (Conn c : conns) close(c.sock);
        conns.clear();
    }

    private int listen(int port, boolean mrad) throws IOException {
        ServerSocket ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(loopback(), port));
        listeners.add(ss);
        daemon(() -> {
            while (!ss.isClosed()) {
                try {
                    Conn c = new Conn(ss.accept(), mrad);
                    conns.add(c);
                    daemon(() -> read(c), "standin-client").start();
                } catch (IOException e) {
                    if (!ss.isClosed()) e.printStackTrace();
                }
            }
        }, "standin-accept-" + port).start();
        return ss.getLocalPort();
    }

    private void read(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.sock.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) handle(c, line);
        } catch (IOException ignored) {
            // the client went away or dropClients closed it
        } finally {
            conns.remove(c);
            close(c.sock);
        }
    }

    private void handle(Conn c, String line) {
        received.add(new String[] {c.mrad ? "MRAD" : "MMS", line});
        PrintStream l = log;
        if (l != null) l.println((c.mrad ? "mrad> " : "mms> ") + line);
        if (!line.isBlank()) mutate(() -> { if (c.mrad) zones.handle(c, line.trim()); else lib.handle(c, line.trim()); });
    }

    // ---- state changes and events ------------------------------------------------------------

    /**
     * Runs a change and then pushes a StateChanged line for every status value that it changed, to
     * each subscribed client (GetStatus, the end-of-status marker, is only ever reported).
     */
    synchronized void mutate(Runnable change) {
        Map<Conn, Map<String, String>> before = new HashMap<>();
        for (Conn c : conns) if (c.subscribed) before.put(c, status(c));
        change.run();
        before.forEach((c, old) -> {
            for (Map.Entry<String, String> e : status(c).entrySet()) {
                if (e.getValue().equals(old.get(e.getKey())) || e.getKey().endsWith(" GetStatus")) continue;
                send(c, "StateChanged " + e.getKey() + "=" + e.getValue());
                if (!c.mrad && e.getKey().endsWith(" NowPlayingGuid"))
                    send(c, "StateChanged " + e.getKey().split(" ")[0] + " MediaArtChanged=True");
            }
        });
    }

    /** Status values keyed "target Key", in the order GetStatus reports them. */
    Map<String, String> status(Conn c) {
        return c.mrad ? zones.status() : lib.status(lib.player(c), c);
    }

    void report(Conn c) {
        status(c).forEach((k, v) -> send(c, "ReportState " + k + "=" + v));
    }

    void send(Conn c, String line) {
        if (!silent) c.out.println(line.replace('\n', ' ').replace('\r', ' '));
    }

    void sendMms(String xml) {
        for (Conn c : conns) if (!c.mrad) send(c, xml);
    }

    String baseUrl() {
        return "http://127.0.0.1:" + httpPort + "/";
    }

    // ---- public switches and probes for tests --------------------------------------------------

    public int mmsPort() { return mmsPort; }
    public int httpPort() { return httpPort; }
    public int mradPort() { return mradPort; }

    /** Reports a software version below 3.0 in the device description. */
    public void setLegacy(boolean legacy) { this.legacy = legacy; }

    /** Reports this software version in the device description (null: 2.9 when legacy, else 3.2). */
    public void setVersion(String version) { this.version = version; }

    /** Zones off: MRADServer is empty, so the app works with instances. Pushed to MMS clients. */
    public void setZones(boolean on) { mutate(() -> zonesOn = on); }

    /** GainMode of the last addressed player: "Fixed" or "Variable". Pushed to MMS clients. */
    public void setGainMode(String mode) { mutate(() -> lib.player(null).gain = mode); }

    /** NowPlayingSrce (the streaming service) of the last addressed player, e.g. "Pandora". Pushed. */
    public void setService(String srce) { mutate(() -> lib.player(null).srce = srce); }

    /** Rows of a kind ("Album", "Favorite"...) carry this button code and, when not null, action. */
    public synchronized void rowButton(String kind, String button, String action) { lib.buttons.put(kind, new String[] {button, action}); }

    public synchronized List<String> favorites() {
        List<String> out = new ArrayList<>();
        for (String[] f : lib.favorites) out.add(f[0]);
        return out;
    }

    /** Silent: lines are still read and applied, but nothing is written back. */
    public void setSilent(boolean silent) { this.silent = silent; }

    public synchronized void statusMessage(String text) { sendMms(el("StatusMessage", "message", text)); }

    public synchronized void navigate(String page) { sendMms(el("Navigate", "page", page)); }

    /** Pushes a status value of the last addressed player that its state does not hold, e.g. MetaData1 "Title:". */
    public synchronized void pushState(String key, String value) {
        for (Conn c : conns) if (!c.mrad && c.subscribed) send(c, "StateChanged " + lib.lastPlayer + " " + key + "=" + value);
    }

    /** Adds an unread notification; NotificationCount is pushed. */
    public void notification(String text) { mutate(() -> lib.notify("Server", text)); }

    /** Every line received so far, MMS and MRAD, in arrival order. */
    public List<String> received() { return received(null); }

    /** Lines received on one channel: "MMS", "MRAD" or "HTTP" (request paths). */
    public List<String> received(String channel) {
        synchronized (received) {
            List<String> out = new ArrayList<>();
            for (String[] r : received) if (channel == null ? !r[0].equals("HTTP") : r[0].equals(channel)) out.add(r[1]);
            return out;
        }
    }

    /** An MMS status value of the player that the last MMS command addressed. */
    public synchronized String state(String key) { return state(lib.lastPlayer, key); }

    public synchronized String state(String player, String key) {
        Library.Player p = lib.players.get(player);
        return p == null ? null : lib.status(p, null).get(player + " " + key);
    }

    /** An MRAD status value; targets are zone ids ("Zone_1"); the active zone when omitted. */
    public synchronized String mradState(String key) { return mradState(zones.active.id, key); }

    public synchronized String mradState(String zoneId, String key) { return zones.status().get(zoneId + " " + key); }

    /** A zone's fields (id, guid, name, isOn, source, volume, mute) by id, guid or name. */
    public synchronized Map<String, String> zone(String idOrName) { return zones.describe(idOrName); }

    /** Names of the items queued on a player. */
    public synchronized List<String> queue(String player) { return lib.queueNames(player); }

    public synchronized List<String> playlists() { return new ArrayList<>(lib.playlists.keySet()); }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void serveHttp(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        received.add(new String[] {"HTTP", uri.toString()});
        String path = uri.getPath();
        byte[] body;
        String type = "text/html; charset=utf-8";
        int code = 200;
        if (path.equals("/upnp/DevDesc/" + ZERO + ".xml")) {
            body = description().getBytes(StandardCharsets.UTF_8);
            type = "text/xml; charset=utf-8";
        } else if (path.equals("/getart")) {
            body = art(query(uri.getRawQuery()));
            type = "image/png";
        } else if (path.equalsIgnoreCase("/config/Software.aspx")) {
            body = configPage().getBytes(StandardCharsets.UTF_8);
        } else {
            code = 404;
            body = "Not found".getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    String version() { return version != null ? version : legacy ? "2.9" : "3.2"; }

    String udn() { return UUID.nameUUIDFromBytes(("standin-" + mmsPort).getBytes(StandardCharsets.UTF_8)).toString(); }

    /** UPnP-style description; the app reads the comment lines one by one, so each stands alone. */
    private synchronized String description() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                + "<!-- PNRENUM: StandIn -->\n<!-- PRODUCT: MCS-StandIn -->\n"
                + "<!-- STORAGE: 512000 -->\n<!-- AVAILABLE: " + (400000 - 1000L * lib.playlists.size()) + " -->\n"
                + "<root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
                + "<specVersion><major>1</major><minor>0</minor></specVersion>\n"
                + "<URLBase>" + baseUrl() + "</URLBase>\n<device>\n"
                + "<deviceType>urn:schemas-upnp-org:device:MediaServer:1</deviceType>\n"
                + "<friendlyName>Stand-in Music Server</friendlyName>\n"
                + "<manufacturer>Stand-in</manufacturer>\n<manufacturerURL>" + baseUrl() + "</manufacturerURL>\n"
                + "<modelDescription>Multi-room music &amp; radio server stand-in</modelDescription>\n"
                + "<modelName>MCS Stand-in</modelName>\n<modelNumber>" + version() + "</modelNumber>\n"
                + "<serialNumber>" + mmsPort + "</serialNumber>\n<UDN>uuid:" + udn() + "</UDN>\n"
                + "</device>\n</root>\n";
    }

    private synchronized String configPage() {
        return "<html><head><title>Software</title></head><body><h1>Stand-in Music Server</h1>"
                + "<p>Software version " + version() + "</p><p>Players: "
                + esc(String.join(", ", lib.players.keySet())) + "</p></body></html>";
    }

    /** A PNG of the requested size whose colours derive from the guid and instance asked for. */
    static byte[] art(Map<String, String> q) throws IOException {
        int w = clamp(toInt(q.get("w"), 100), 1, 1024), h = clamp(toInt(q.get("h"), 100), 1, 1024);
        String guid = q.getOrDefault("guid", "");
        int seed = (guid + q.getOrDefault("instances", "")).hashCode();
        Color a = guid.isEmpty() || guid.equals(ZERO) ? Color.GRAY : new Color(seed & 0xFFFFFF);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setPaint(new GradientPaint(0, 0, a, w, h, a.darker().darker()));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.fillOval(w / 6, h / 6, w * 2 / 3, h * 2 / 3);
        g.setColor(a.brighter());
        g.fillOval(w * 5 / 12, h * 5 / 12, w / 6, h / 6);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- small helpers -------------------------------------------------------------------------

    /** One self-closing element: el("Clear", "guid", g) gives {@code <Clear guid="g"/>}. */
    static String el(String name, String... kv) { return "<" + name + attrs(kv) + "/>"; }

    static String list(String root, List<String> items, String... kv) {
        return "<" + root + attrs(kv) + ">" + String.join("", items) + "</" + root + ">";
    }

    static String attrs(String... kv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) sb.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
        return sb.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;").replaceAll("[\\x00-\\x1f]", " ");
    }

    /** Adds key/value pairs, each key prefixed by the target ("Zone_1 "); booleans read True/False. */
    static void put(Map<String, String> m, String target, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2)
            m.put(target + kv[i], kv[i + 1] instanceof Boolean b ? bool(b) : String.valueOf(kv[i + 1]));
    }

    static String bool(boolean b) { return b ? "True" : "False"; }

    static int toInt(String s, int dflt) {
        try { return Integer.parseInt(s.trim()); } catch (RuntimeException e) { return dflt; }
    }

    static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    static String guid(String kind, String name) {
        return UUID.nameUUIDFromBytes((kind + ":" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** 127.0.0.1 itself, whatever the IPv4/IPv6 preference: nothing listens anywhere else. */
    static InetAddress loopback() throws UnknownHostException { return InetAddress.getByAddress(new byte[] {127, 0, 0, 1}); }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    private static void close(Closeable c) {
        try { c.close(); } catch (IOException ignored) { }
    }

    /** Args: [mmsPort [httpPort [mradPort]]] and flags --legacy, --no-zones, --no-mdns, --quiet. */
    public static void main(String[] args) throws Exception {
        List<Integer> ports = new ArrayList<>(List.of(5004, 5005, 5006));
        Set<String> flags = new HashSet<>();
        int n = 0;
        for (String a : args) if (a.startsWith("--")) flags.add(a); else ports.set(n++, Integer.parseInt(a));
        MusicServer s = new MusicServer(ports.get(0), ports.get(1), ports.get(2));
        s.legacy = flags.contains("--legacy");
        s.zonesOn = !flags.contains("--no-zones");
        if (!flags.contains("--quiet")) s.log = System.out;
        s.start();
        if (!flags.contains("--no-mdns")) s.startMdns();
        System.out.println("stand-in music server: MMS " + s.mmsPort + ", HTTP " + s.httpPort + ", MRAD " + s.mradPort
                + (s.legacy ? ", legacy version" : "") + (s.zonesOn ? "" : ", no zones"));
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }
}
