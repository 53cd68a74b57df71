// Stand-in for the music server's MMS side (not the real product): a small music and radio
// library, players (the protocol's "instances") each with a queue and play state, the context
// menu and its dialogs, and notifications. MusicServer calls it under its lock.
package standin;

import static standin.MusicServer.*;

import java.util.*;

final class Library {
    /** Slots of a track; a music filter or Play command names one of them. */
    static final List<String> MUSIC = List.of("Title", "Artist", "Album", "Genre", "Composer");
    /** Slots of a radio station: name, (unused), source, genre. */
    static final List<String> RADIO = List.of("RadioStation", "-", "RadioSource", "RadioGenre");

    static final class Item {
        final String[] f, g; // names and guids by slot
        final int secs;
        final boolean radio;

        Item(boolean radio, int secs, String... f) {
            this.radio = radio;
            this.secs = secs;
            this.f = f;
            g = new String[f.length];
            for (int i = 0; i < f.length; i++) g[i] = guid((radio ? RADIO : MUSIC).get(i), f[i]);
        }

        /** What the player shows: title, artist (a station's genre), album (a station's source). */
        static String[] meta(Item it) {
            return it == null ? new String[] {"", "", ""} : new String[] {it.f[0], it.f[it.radio ? 3 : 1], it.f[2]};
        }
    }

    static final class Player {
        final String name;
        final List<Item> queue = new ArrayList<>();
        int index = -1, time, volume, scrobbling;
        String media = "Stop", srce = "None", gain = "Variable";
        boolean mute, shuffle, repeat;

        Player(String name, int volume) { this.name = name; this.volume = volume; }

        Item now() { return index >= 0 && index < queue.size() ? queue.get(index) : null; }
    }

    final MusicServer srv;
    final List<Item> tracks = new ArrayList<>(), stations = new ArrayList<>();
    final Map<String, List<Item>> playlists = new LinkedHashMap<>();
    final List<String[]> favorites = new ArrayList<>();      // {name, play kind, guid}
    final List<String[]> notes = new ArrayList<>();          // {guid, srce, text}
    final Map<String, int[]> ratings = new HashMap<>();      // track guid -> {stars, up, down}
    final Map<String, Player> players = new LinkedHashMap<>();
    final Map<String, String[]> buttons = new HashMap<>(); // list row kind -> {button code, action}
    final Random rnd = new Random(7);
    int unread;
    String lastPlayer = "Player_A";

    Library(MusicServer srv) {
        this.srv = srv;
        for (String t : new String[] {
                "Morning Light|Ana Reyes|First Steps|Jazz|Ana Reyes|245", "Blue Hour|Ana Reyes|First Steps|Jazz|Ana Reyes|212",
                "Quiet Street|Ana Reyes|First Steps|Jazz|M. Okafor|301", "Harbor Lights|Ana Reyes|Second Wind|Jazz|Ana Reyes|238",
                "Late Train|Ana Reyes|Second Wind|Blues|Ana Reyes|280", "Paper Kites|The Lamplighters|Paper Kites|Rock|M. Okafor|192",
                "Northbound|The Lamplighters|Paper Kites|Rock|M. Okafor|261", "Static|The Lamplighters|Paper Kites|Rock|M. Okafor|178",
                "Nocturne No. 1|Oskar Lind|Nocturnes|Classical|F. Hartmann|372", "Nocturne No. 2|Oskar Lind|Nocturnes|Classical|F. Hartmann|345"}) {
            String[] p = t.split("\\|");
            tracks.add(new Item(false, Integer.parseInt(p[5]), p[0], p[1], p[2], p[3], p[4]));
        }
        for (String s : new String[] {"Smooth Jazz Stream|Internet Radio|Jazz", "City News Talk|Internet Radio|News",
                "Baroque Hours|Internet Radio|Classical", "Harbor Radio|Local Broadcasts|News"}) {
            String[] p = s.split("\\|");
            stations.add(new Item(true, 0, p[0], "", p[1], p[2]));
        }
        playlists.put("Evening", select("Title", "Blue Hour", "Nocturne No. 1", "Late Train"));
        playlists.put("Road Trip", select("Title", "Northbound", "Paper Kites", "Harbor Lights"));
        favorites.add(new String[] {"Blue Hour", "Title", guid("Title", "Blue Hour")});
        favorites.add(new String[] {"Paper Kites (album)", "Album", guid("Album", "Paper Kites")});
        favorites.add(new String[] {"Harbor Radio", "RadioStation", guid("RadioStation", "Harbor Radio")});
        Player a = new Player("Player_A", 20), b = new Player("Player_B", 30);
        a.queue.addAll(select("Album", guid("Album", "First Steps")));
        a.index = 0;
        a.media = "Pause";
        players.put(a.name, a);
        players.put(b.name, b);
    }

    Player player(MusicServer.Conn c) {
        if (c != null && c.player == null) c.player = players.keySet().iterator().next();
        return players.get(c == null ? lastPlayer : c.player);
    }

    List<String> queueNames(String player) {
        List<String> out = new ArrayList<>();
        if (players.containsKey(player)) for (Item it : players.get(player).queue) out.add(it.f[0]);
        return out;
    }

    void notify(String srce, String text) {
        notes.add(new String[] {UUID.randomUUID().toString(), srce, text});
        unread++;
    }

    /** Every key the app reads, keyed "player Key"; the session keys S, C and Back need a conn. */
    Map<String, String> status(Player p, MusicServer.Conn c) {
        Map<String, String> m = new LinkedHashMap<>();
        String t = p.name + " ";
        Item it = p.now();
        String[] meta = Item.meta(it);
        int[] r = it == null || it.radio ? null : ratings.computeIfAbsent(it.g[0], k -> new int[3]);
        put(m, t, "InstanceName", p.name, "BaseWebUrl", srv.baseUrl(), "MRADServer", srv.zonesOn ? "127.0.0.1:" + srv.mradPort : "");
        if (c != null) put(m, t, "S", c.key, "C", c.challenge, "Back", !c.filters.isEmpty());
        put(m, t, "NotificationCount", unread, "BrowseNowPlayingAvailable", true, "ContextMenu", true, "GainMode", p.gain,
                "Volume", p.volume, "Mute", p.mute, "MediaControl", p.media, "NowPlayingGuid", it == null ? ZERO : it.g[0],
                "NowPlayingSrce", p.srce, "MetaData1", meta[0], "MetaData2", meta[1], "MetaData3", meta[2],
                "MetaData4", it == null ? "" : (p.index + 1) + " of " + p.queue.size(),
                "TrackDuration", it == null ? 0 : it.secs, "TrackTime", p.time, "Stars", r == null ? -1 : r[0],
                "ThumbsUp", r == null ? -1 : r[1], "ThumbsDown", r == null ? -1 : r[2], "Scrobbling", p.scrobbling,
                "PlayPauseAvailable", it != null, "SkipNextAvailable", it != null && (p.repeat || p.shuffle || p.index + 1 < p.queue.size()),
                "SkipPrevAvailable", it != null, "ShuffleAvailable", true, "RepeatAvailable", true, "SeekAvailable", r != null,
                "Shuffle", p.shuffle, "Repeat", p.repeat, "SupportsMusic", true, "SupportsRadio", true, "SupportsFavorites", true,
                "GetStatus", true);
        return m;
    }

    // ---- commands ------------------------------------------------------------------------------

    void handle(MusicServer.Conn c, String line) {
        String[] w = line.split(" ", 2);
        String cmd = w[0], arg = w.length > 1 ? w[1].trim() : "";
        Player p = player(c);
        lastPlayer = p.name;
        switch (cmd) {
            case "SubscribeEvents" -> c.subscribed = true;
            case "SetPickListCount" -> c.pickLimit = toInt(arg, 500);
            case "GetStatus" -> srv.report(c);
            case "SetInstance" -> {
                if (players.containsKey(arg)) c.player = lastPlayer = arg;
                else message(c, "No player named " + arg);
            }
            case "Ping" -> srv.send(c, "ReportState " + p.name + " Ping=" + ++c.pings);
            case "SetMusicFilter", "SetRadioFilter" -> {
                int eq = arg.indexOf('=');
                if (eq >= 0) c.filters.put(arg.substring(0, eq), arg.substring(eq + 1));
                else c.filters.keySet().removeIf(k -> cmd.equals("SetRadioFilter") == isRadioFilter(k)); // Clear
            }
            case "Back" -> back(c, p);
            case "AckButton" -> { if (arg.equalsIgnoreCase("CONTEXT")) menu(c); }
            case "AckPickItem" -> pickItem(c, p, arg);
            case "SaveQueueAs", "ClearQueueReply" -> reply(c, p, cmd, arg);
            case "PlayPause", "SkipNext", "SkipPrevious" -> transport(p, cmd);
            case "VolumeUp", "VolumeDown" -> p.volume = clamp(p.volume + (cmd.equals("VolumeUp") ? 1 : -1), 0, 50);
            case "Mute" -> p.mute = toggle(arg, p.mute);
            case "Shuffle" -> p.shuffle = toggle(arg, p.shuffle);
            case "Repeat" -> p.repeat = toggle(arg, p.repeat);
            case "Scrobble" -> p.scrobbling = toggle(arg, p.scrobbling == 1) ? 1 : 0;
            case "SetStars", "ThumbsUp", "ThumbsDown" -> rate(p, cmd, arg);
            case "Seek" -> { if (p.now() != null && !p.now().radio) p.time = clamp(toInt(arg, p.time), 0, p.now().secs); }
            case "JumpToNowPlayingItem" -> {
                int i = toInt(arg, 0) - 1;
                if (i >= 0 && i < p.queue.size()) { p.index = i; p.time = 0; p.media = "Play"; }
            }
            case "RemoveNowPlayingItem" -> remove(p, toInt(arg, 0) - 1);
            case "ClearNowPlaying" -> clear(p);
            case "RemoveFavorite" -> favorites.removeIf(f -> guid("Favorite", f[0]).equals(arg.split(" ")[0]));
            default -> {
                if (cmd.startsWith("Browse")) browse(c, p, cmd.substring(6));
                else if (cmd.startsWith("Play")) play(c, p, cmd.substring(4), arg.split(" "));
                // SetClientType, SetOption, SetEncoding, SetXMLMode, SetHost, StartMCE, CR: nothing to answer
            }
        }
    }

    /** "On"/"True" and "Off"/"False" set, anything else ("Toggle") flips. */
    static boolean toggle(String arg, boolean cur) {
        String v = arg.split(" ")[0];
        return v.equalsIgnoreCase("On") || v.equalsIgnoreCase("True") || !(v.equalsIgnoreCase("Off") || v.equalsIgnoreCase("False")) && !cur;
    }

    private void message(MusicServer.Conn c, String text) { srv.send(c, el("StatusMessage", "message", text)); }

    void transport(Player p, String cmd) {
        if (p.now() == null) return;
        if (cmd.equals("PlayPause")) p.media = p.media.equals("Play") ? "Pause" : "Play";
        else if (cmd.equals("SkipNext")) next(p);
        else {
            if (p.time <= 3 && (p.index > 0 || p.repeat)) p.index = (p.index - 1 + p.queue.size()) % p.queue.size();
            p.time = 0;
        }
    }

    private void next(Player p) {
        int n = p.queue.size(), i = p.shuffle && n > 1 ? (p.index + 1 + rnd.nextInt(n - 1)) % n : p.index + 1;
        if (i >= n && !p.repeat) p.media = "Stop";
        else p.index = i % n;
        p.time = 0;
    }

    /** Once a second: playing players advance; a finished track moves on to the next. */
    void tick() {
        for (Player p : players.values()) {
            Item it = p.now();
            if (it != null && p.media.equals("Play") && ++p.time >= it.secs && !it.radio) next(p);
        }
    }

    private void rate(Player p, String cmd, String arg) {
        Item it = p.now();
        if (it == null || it.radio) return;
        int[] r = ratings.computeIfAbsent(it.g[0], k -> new int[3]);
        if (cmd.equals("SetStars")) r[0] = clamp(toInt(arg, r[0]), 0, 5);
        else if (cmd.equals("ThumbsUp")) { r[1] ^= 1; r[2] = 0; }
        else { r[2] ^= 1; r[1] = 0; }
    }

    private void remove(Player p, int i) {
        if (i < 0 || i >= p.queue.size()) return;
        p.queue.remove(i);
        if (p.queue.isEmpty()) clear(p);
        else if (i < p.index || p.index >= p.queue.size()) p.index--;
        else if (i == p.index) p.time = 0;
    }

    private void clear(Player p) {
        p.queue.clear();
        p.index = -1;
        p.time = 0;
        p.media = "Stop";
    }

    // ---- filters and lists ---------------------------------------------------------------------

    private static boolean isRadioFilter(String k) { return k.equals("Source") || k.equals("RadioGenre"); }

    /** Drops the newest filter and answers the list one level up. */
    private void back(MusicServer.Conn c, Player p) {
        if (c.filters.isEmpty()) return;
        String last = new ArrayList<>(c.filters.keySet()).get(c.filters.size() - 1);
        c.filters.remove(last);
        browse(c, p, last.equals("Source") ? "RadioSources" : last.equals("Search") ? "Titles" : last + "s");
    }

    /** Tracks (or stations) that pass every filter of the session. */
    private List<Item> matching(MusicServer.Conn c, boolean radio) {
        List<Item> out = new ArrayList<>();
        String pl = c.filters.get("Playlist"); // a playlist lists its titles in its own order
        for (Item it : radio ? stations : pl != null ? select("Playlist", pl) : tracks) {
            boolean ok = true;
            for (Map.Entry<String, String> f : c.filters.entrySet()) {
                String k = f.getKey(), v = f.getValue();
                int i = (radio ? RADIO : MUSIC).indexOf(k.equals("Source") ? "RadioSource" : k);
                if (radio != isRadioFilter(k)) continue;
                if (i >= 0) ok &= it.g[i].equals(v);
                else if (k.equals("Search")) ok &= String.join("|", it.f).toLowerCase().contains(v.toLowerCase());
            }
            if (ok) out.add(it);
        }
        return out;
    }

    private void browse(MusicServer.Conn c, Player p, String what) {
        List<String> items = new ArrayList<>();
        switch (what) {
            case "Artists", "Albums", "Genres", "Composers", "RadioSources", "RadioGenres" -> {
                boolean radio = what.startsWith("Radio");
                String kind = what.substring(0, what.length() - 1);
                int i = (radio ? RADIO : MUSIC).indexOf(kind);
                Map<String, Item> seen = new LinkedHashMap<>();
                for (Item it : what.equals("RadioSources") ? stations : matching(c, radio)) seen.putIfAbsent(it.g[i], it);
                for (Item it : seen.values()) {
                    String[] a = {"guid", it.g[i], "name", it.f[i], "dna", "name", "button", radio ? "0" : "1"};
                    items.add(kind.equals("Album") ? el(kind, cat(a, "artist", it.f[1]))
                            : kind.equals("RadioSource") ? el(kind, cat(a, "browseAction",
                                    it.f[2].startsWith("Internet") ? "BrowseRadioGenres" : "BrowseRadioStations")) : el(kind, a));
                }
            }
            case "Titles" -> { for (Item it : matching(c, false)) items.add(title(it, "1")); }
            case "NowPlaying" -> { for (Item it : p.queue) items.add(title(it, "2")); }
            case "RadioStations" -> {
                for (Item it : matching(c, true))
                    items.add(el("RadioStation", "guid", it.g[0], "name", it.f[0], "dna", "name", "genre", it.f[3], "button", "1"));
            }
            case "Playlists" -> playlists.forEach((name, l) -> items.add(el("Playlist", "guid", guid("Playlist", name),
                    "name", name, "dna", "name", "count", String.valueOf(l.size()), "button", "1")));
            case "Favorites" -> {
                for (String[] f : favorites) items.add(el("Favorite", "guid", guid("Favorite", f[0]), "name", f[0], "dna", "name", "button", "1"));
            }
            case "Instances" -> {
                for (Player q : players.values()) {
                    String[] m = Item.meta(q.now());
                    items.add(el("Instance", "guid", guid("Instance", q.name), "name", q.name, "dna", "name", "m1", m[0],
                            "m2", m[1], "m3", m[2], "m4", q.media, "mArt", artUrl(q)));
                }
            }
            case "Notifications" -> {
                for (String[] n : notes) items.add(el("NotificationInfo", "guid", n[0], "srce", n[1], "text", n[2]));
                unread = 0;
            }
            default -> {
                message(c, "Unknown list " + what);
                return;
            }
        }
        items.replaceAll(this::withButton);
        String[] root = {"count", String.valueOf(items.size())};
        String src = what.startsWith("Radio") && !what.equals("RadioSources") ? c.filters.get("Source") : null;
        for (Item it : stations) if (it.g[2].equals(src)) root = new String[] {root[0], root[1], "source", it.f[2]};
        srv.send(c, list(what, items.subList(0, Math.min(items.size(), Math.max(0, c.pickLimit))), root));
    }

    /** A row of a kind that MusicServer.rowButton configured carries that button code and action. */
    private String withButton(String item) {
        String[] b = buttons.get(item.substring(1, item.indexOf(' ')));
        return b == null ? item : item.replaceFirst(" button=\"[^\"]*\"", attrs("button", b[0]) + (b[1] == null ? "" : attrs("action", b[1])));
    }

    String artUrl(Player p) {
        return srv.baseUrl() + "getart?instances=" + p.name + "&guid=" + (p.now() == null ? ZERO : p.now().g[0]);
    }

    private static String[] cat(String[] a, String... b) {
        String[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    private static String title(Item it, String button) {
        int s = it.secs;
        return el("Title", "guid", it.g[0], "name", it.f[0], "dna", "name", "artist", it.f[it.radio ? 3 : 1], "album", it.f[2],
                "duration", String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60), "button", button);
    }

    // ---- playing -------------------------------------------------------------------------------

    /** What Play of this kind puts in the queue; the kind "Title" also takes names (for setup). */
    List<Item> select(String kind, String... keys) {
        List<Item> out = new ArrayList<>();
        for (String key : keys) {
            if (kind.equals("Favorite")) {
                for (String[] f : favorites) if (guid("Favorite", f[0]).equals(key)) out.addAll(select(f[1], f[2]));
            } else if (kind.equals("Playlist")) {
                playlists.forEach((name, l) -> { if (guid("Playlist", name).equals(key)) out.addAll(l); });
            } else {
                boolean radio = kind.startsWith("Radio");
                int i = (radio ? RADIO : MUSIC).indexOf(kind);
                if (i >= 0) for (Item it : radio ? stations : tracks) if (it.g[i].equals(key) || it.f[0].equals(key) && i == 0) out.add(it);
            }
        }
        return out;
    }

    /** Play&lt;Kind&gt; guid [shuffle [titleGuid]]: replaces the queue and starts playing. */
    private void play(MusicServer.Conn c, Player p, String kind, String[] a) {
        String start = a.length > 2 ? a[2] : kind.equals("Title") ? a[0] : null;
        List<Item> items = select(kind, a[0]), listed = matching(c, false);
        if (kind.equals("Title") && !items.isEmpty() && listed.containsAll(items)) items = listed; // play on through the list shown
        if (items.isEmpty()) {
            message(c, "Nothing to play for " + kind + " " + a[0]);
            return;
        }
        p.queue.clear();
        p.queue.addAll(items);
        p.shuffle = a.length > 1 && Boolean.parseBoolean(a[1]);
        if (p.shuffle) Collections.shuffle(p.queue, rnd);
        p.index = 0;
        for (int i = 0; i < p.queue.size(); i++) if (p.queue.get(i).g[0].equals(start)) p.index = i;
        p.time = 0;
        p.media = "Play";
    }

    // ---- context menu and dialogs ---------------------------------------------------------------

    private static final String[][] ACTIONS = {
            {"SaveQueueAs", "Save queue as playlist"}, {"ClearQueueReply", "Clear queue"}, {"AddFavorite", "Add playing item to favorites"},
            {"PlaylistMenu", "Play a playlist"}};

    private void menu(MusicServer.Conn c) {
        List<String> items = new ArrayList<>();
        c.menu.clear();
        for (String[] act : ACTIONS) {
            String g = UUID.randomUUID().toString();
            c.menu.put(g, act[0]);
            items.add(el("PickItem", "guid", g, "name", act[1], "dna", "name", "hasChildren", act[0].equals("PlaylistMenu") ? "1" : "0", "button", "0"));
        }
        srv.send(c, list("PickList", items, "caption", "actions", "count", String.valueOf(items.size())));
    }

    /** The child list of "Play a playlist": one pick item a playlist. */
    private void playlistMenu(MusicServer.Conn c) {
        List<String> items = new ArrayList<>();
        for (String name : playlists.keySet()) {
            String g = UUID.randomUUID().toString();
            c.menu.put(g, "Playlist:" + name);
            items.add(el("PickItem", "guid", g, "name", name, "dna", "name", "hasChildren", "0", "button", "0"));
        }
        srv.send(c, list("PickList", items, "caption", "actions", "count", String.valueOf(items.size())));
    }

    private void pickItem(MusicServer.Conn c, Player p, String guid) {
        String act = c.menu.getOrDefault(guid, ""), dg = UUID.randomUUID().toString();
        Item it = p.now();
        switch (act) {
            case "SaveQueueAs" -> {
                c.dialogs.put(act, dg);
                srv.send(c, el("InputBox", "guid", dg, "caption", "Save queue", "message", "Name of the new playlist",
                        "action", act, "value", "Queue " + (playlists.size() + 1), "protected", "0", "timeout", "0"));
            }
            case "ClearQueueReply" -> {
                c.dialogs.put(act, dg);
                srv.send(c, "<MessageBox" + attrs("guid", dg, "caption", "Clear queue", "message",
                        "Remove all " + p.queue.size() + " items queued on " + p.name + "?", "timeout", "0") + ">"
                        + el("Button", "text", "Clear", "action", act + " OK") + el("Button", "text", "Keep", "action", act + " CANCEL")
                        + "</MessageBox>");
            }
            case "AddFavorite" -> {
                if (it != null && favorites.stream().noneMatch(f -> f[2].equals(it.g[0])))
                    favorites.add(new String[] {it.f[0], it.radio ? "RadioStation" : "Title", it.g[0]});
                message(c, it == null ? "Nothing is playing" : it.f[0] + " is a favorite");
            }
            case "PlaylistMenu" -> playlistMenu(c);
            default -> {
                if (act.startsWith("Playlist:")) play(c, p, "Playlist", new String[] {guid("Playlist", act.substring(9))});
                else message(c, "Unknown item " + guid);
            }
        }
    }

    /** "action OK \"text\"" or "action CANCEL": applies an OK, then clears the dialog. */
    private void reply(MusicServer.Conn c, Player p, String act, String arg) {
        String dg = c.dialogs.remove(act);
        if (dg == null) return;
        if (arg.toUpperCase().startsWith("OK") && act.equals("ClearQueueReply")) clear(p);
        else if (arg.toUpperCase().startsWith("OK")) {
            int q1 = arg.indexOf('"'), q2 = arg.lastIndexOf('"');
            String name = (q2 > q1 ? arg.substring(q1 + 1, q2) : arg.substring(2)).trim();
            if (name.isEmpty()) name = "Queue " + (playlists.size() + 1);
            List<Item> l = new ArrayList<>();
            for (Item it : p.queue) if (!it.radio) l.add(it);
            playlists.put(name, l);
            message(c, "Saved " + l.size() + " titles as " + name);
        }
        srv.send(c, el("Clear", "guid", dg));
    }
}
