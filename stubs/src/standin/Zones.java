// Stand-in for the music server's MRAD side (not the real product): zones and the sources they
// play. Smart sources are bound to a player of Library, so choosing one moves MCSInstance; the
// others carry fixed metadata of their own. MusicServer calls it under its lock.
package standin;

import static standin.MusicServer.*;

import java.util.*;

final class Zones {
    static final int MAX_VOLUME = 60;
    /** The status key telling whether the active source is smart, spelled as the app reads it. */
    static final String SMART_KEY = "NuVoSmartSource";

    /** A source; player is the bound player's name for a smart source, else null. */
    record Source(String id, String guid, String name, String player, String[] labels, String[] meta) {
        Source(String id, String name, String player, String... labelsThenMeta) {
            this(id, MusicServer.guid("Source", id), name, player, Arrays.copyOf(labelsThenMeta, 4), Arrays.copyOfRange(labelsThenMeta, 4, 8));
        }
    }

    static final class Zone {
        final String id, guid, name;
        Source src;
        boolean on, mute;
        int vol = 20;

        Zone(String id, String name, Source src, boolean on) {
            this.id = id;
            this.guid = guid("Zone", id);
            this.name = name;
            this.src = src;
            this.on = on;
        }
    }

    final MusicServer srv;
    final List<Source> sources = List.of(
            new Source("Source_1", "Player A", "Player_A", "", "", "", "", "", "", "", ""),
            new Source("Source_2", "Player B", "Player_B", "", "", "", "", "", "", "", ""),
            new Source("Source_3", "FM Tuner", null, "Station", "Program", "", "", "101.1 FM", "Morning Show", "", ""),
            new Source("Source_4", "Aux Input", null, "Input", "", "", "", "Line in", "", "", ""));
    final List<Zone> zones = List.of(new Zone("Zone_1", "Living Room", sources.get(0), true),
            new Zone("Zone_2", "Kitchen", sources.get(1), false), new Zone("Zone_3", "Patio", sources.get(2), false));
    Zone active = zones.get(0);
    boolean party;
    /** The zone whose source party mode spread; each zone reports its role (Host/Member/Off) as PartyMode. */
    Zone host;

    Zones(MusicServer srv) { this.srv = srv; }

    /** Power, source and party role of every zone, then the active zone's keys; keyed "zoneId Key". */
    Map<String, String> status() {
        Map<String, String> m = new LinkedHashMap<>();
        for (Zone z : zones) put(m, z.id + " ", "PowerOn", z.on, "SourceName", z.src.name(), "PartyMode", !party ? "Off" : z == host ? "Host" : "Member");
        Source s = active.src;
        String t = active.id + " ";
        put(m, t, "ActiveZone", active.id, "ZoneGuid", active.guid, "ActiveSource", s.id(), "Volume", active.vol,
                "Mute", active.mute, "MaxVolume", MAX_VOLUME, SMART_KEY, s.player() != null,
                "MCSInstance", s.player() == null ? "" : s.player(), "MCSControl", "127.0.0.1:" + srv.mmsPort,
                "MCSWebPort", "127.0.0.1:" + srv.httpPort);
        Library.Player p = s.player() == null ? null : srv.lib.players.get(s.player());
        Map<String, String> ps = p == null ? Map.of() : srv.lib.status(p, null);
        String[] playerLabels = {"Title", "Artist", "Album", "Position"};
        for (int i = 1; i <= 4; i++)
            put(m, t, "MetaLabel" + i, p == null ? s.labels()[i - 1] : playerLabels[i - 1],
                    "MetaData" + i, p == null ? s.meta()[i - 1] : ps.get(p.name + " MetaData" + i));
        for (String k : new String[] {"MediaControl", "TrackTime", "TrackDuration"})
            put(m, t, k, p == null ? (k.equals("MediaControl") ? "" : "0") : ps.get(p.name + " " + k));
        put(m, t, "GetStatus", true);
        return m;
    }

    Zone zone(String key) {
        for (Zone z : zones) if (z.id.equalsIgnoreCase(key) || z.guid.equalsIgnoreCase(key) || z.name.equalsIgnoreCase(key)) return z;
        return null;
    }

    Source source(String key) {
        for (Source s : sources) if (s.id().equalsIgnoreCase(key) || s.guid().equalsIgnoreCase(key) || s.name().equalsIgnoreCase(key)) return s;
        return null;
    }

    Map<String, String> describe(String key) {
        Zone z = zone(key);
        return z == null ? null : Map.of("id", z.id, "guid", z.guid, "name", z.name, "isOn", bool(z.on),
                "source", z.src.name(), "volume", String.valueOf(z.vol), "mute", bool(z.mute));
    }

    void handle(MusicServer.Conn c, String line) {
        String[] w = line.split(" ");
        String cmd = w[0], a1 = w.length > 1 ? w[1] : "";
        // the zone a command names (a guid or the ActiveZone id), else the active zone
        Zone z = Optional.ofNullable(zone(cmd.equals("Power") || cmd.equals("Mute") ? (w.length > 2 ? w[2] : "") : a1)).orElse(active);
        switch (cmd) {
            case "SubscribeEvents" -> c.subscribed = true;
            case "GetStatus" -> srv.report(c);
            case "Ping" -> srv.send(c, "ReportState " + active.id + " Ping=" + ++c.pings);
            case "BrowseSources" -> srv.send(c, list("Sources", sourceItems(), "count", String.valueOf(sources.size())));
            case "BrowseZones" -> {
                List<String> items = new ArrayList<>();
                for (Zone y : zones)
                    items.add(el("Zone", "guid", y.guid, "id", y.id, "name", y.name, "dna", "name", "isOn", bool(y.on),
                            "sourceName", y.src.name(), "icon", "0"));
                srv.send(c, list("Zones", items, "count", String.valueOf(zones.size())));
            }
            case "SetZone" -> active = z;
            case "SetSource" -> { if (source(a1) != null) assign(active, source(a1)); }
            case "Power" -> z.on = Library.toggle(a1, z.on);
            case "VolumeUp", "VolumeDown" -> z.vol = clamp(z.vol + (cmd.equals("VolumeUp") ? 1 : -1), 0, MAX_VOLUME);
            case "Mute" -> z.mute = Library.toggle(a1, z.mute);
            case "AllOff" -> {
                for (Zone y : zones) y.on = false;
                party = false;
            }
            case "PartyMode" -> {
                party = Library.toggle(a1, party);
                host = active;
                if (party) for (Zone y : zones) assign(y, active.src);
            }
            case "SetZoneGroup" -> zoneGroup(line);
            case "PlayPause", "SkipNext", "SkipPrevious" -> {
                if (active.src.player() != null) srv.lib.transport(srv.lib.players.get(active.src.player()), cmd);
            }
            default -> { } // *autonomic, SetClientType, SetEncoding, SetXMLMode, SetHost, BrowseZoneGroups
        }
    }

    private static void assign(Zone z, Source s) {
        z.src = s;
        z.on = true;
    }

    /** SetZoneGroup target "zone1,zone2" [source]: the listed zones join the target's source. */
    private void zoneGroup(String line) {
        int q1 = line.indexOf('"'), q2 = line.lastIndexOf('"');
        if (q2 <= q1) return;
        Zone t = Optional.ofNullable(zone(line.substring("SetZoneGroup".length(), q1).trim())).orElse(active);
        Source s = Optional.ofNullable(source(line.substring(q2 + 1).trim())).orElse(t.src);
        for (String g : line.substring(q1 + 1, q2).split(",")) if (zone(g.trim()) != null) assign(zone(g.trim()), s);
    }

    private List<String> sourceItems() {
        List<String> items = new ArrayList<>();
        for (Source s : sources) {
            List<String> in = new ArrayList<>();
            for (Zone z : zones) if (z.on && z.src == s) in.add(z.name);
            Library.Player p = s.player() == null ? null : srv.lib.players.get(s.player());
            String[] m = Library.Item.meta(p == null ? null : p.now());
            items.add(el("Source", "guid", s.guid(), "sId", s.id(), "name", s.name(), "dna", "name", "smart", p == null ? "0" : "1",
                    "nnet", "0", "znCount", String.valueOf(in.size()), "znList", String.join(",", in), "m1", m[0], "m2", m[1],
                    "m3", m[2], "m4", p == null ? "" : p.media, "mArt", p == null ? "" : srv.lib.artUrl(p)));
        }
        return items;
    }
}
