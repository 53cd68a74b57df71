/*
 * Keeps discovered servers in a SQLite table reached through HistoryDatabase, which initialize
 * opens with the browser as context. saveServer flattens a DeviceInfo into one row, and read
 * rebuilds a DeviceInfo from the current cursor row for both getServers and getServer.
 * removeServer deletes by _UDN. Every query goes through db, so initialize must have succeeded
 * first, and isOpen reports whether it did.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valvolio.client.activities.ServerBrowser;

import java.util.LinkedList;

/**
 * Server history kept in HistoryDatabase, one row per device UUID (_UDN).
 */
public class DiscoveryHelper {
	private static final String table = "mirage_server_history";
	
	private final Logger logger = Logger.getLogger(getClass().getSimpleName());
	
	final ServerBrowser browser;
	private HistoryDatabase history;
	private SQLiteDatabase db;
	
	public DiscoveryHelper(ServerBrowser browser) {
		this.browser = browser;
	}
	
	/**
	 * Opens the history database, creating its table on first run.
	 */
	public void initialize() {
		try {
			history = new HistoryDatabase(browser);
			db = history.getWritableDatabase();
		} catch (Exception ex) {
			// Failure is only logged. db then stays null, isOpen returns false, and later calls
			// that use db throw NullPointerException.
			logger.error(ex.getMessage(), ex);
		}
	}
	
	public boolean isOpen() {
		return db != null && db.isOpen();
	}
	
	/**
	 * Adds the server, or replaces the row with the same UUID.
	 */
	public void saveServer(DeviceInfo server) {
		ContentValues values = new ContentValues();
		values.put("_UDN", server.getUuid());
		values.put("_ctrlPort", server.getPort());
		values.put("_webPort", server.getWebPort());
		values.put("_deviceType", server.getDeviceType());
		// _dnsName stores getIpAddress and _ipAddress stores getLocation. read passes _ipAddress
		// and then _dnsName to the DeviceInfo constructor, so any change must keep both sides
		// matched.
		values.put("_dnsName", server.getIpAddress());
		values.put("_friendlyName", server.getFriendlyName());
		values.put("_ipAddress", server.getLocation());
		values.put("_manufacturer", server.getVendor());
		values.put("_manufacturerURL", server.getManufacturerUrl());
		values.put("_modelDescription", server.getModelDescription());
		values.put("_modelName", server.getModelName());
		values.put("_modelNumber", server.getModelNumber());
		values.put("_modelURL", server.getModelUrl());
		values.put("_product", server.getModel());
		values.put("_serialNumber", server.getSerialNumber());
		values.put("_UPC", server.getUpc());
		values.put("_URLBase", server.getUrlBase());
		db.replace(table, null, values);
	}
	
	public void removeServer(DeviceInfo server) {
		db.delete(table, "_UDN = ?", new String[] { server.getUuid() });
	}
	
	/**
	 * Returns a raw LinkedList of DeviceInfo in the order SQLite yields the rows. It is empty when
	 * the table has none.
	 */
	public LinkedList getServers() {
		LinkedList servers = new LinkedList();
		Cursor c = db.query(table, null, null, null, null, null, null);
		try {
			while (c.moveToNext())
				servers.add(read(c));
		} finally {
			// Closing in finally releases the cursor even when read throws partway through.
			c.close();
		}
		return servers;
	}
	
	/**
	 * @return The stored server with this UUID, or null
	 */
	public DeviceInfo getServer(String uuid) {
		DeviceInfo server = null;
		Cursor c = db.query(table, null, "_UDN = ?", new String[] { uuid }, null, null, null);
		try {
			// Only the first matching row is read. No match leaves server null.
			if (c.moveToFirst())
				server = read(c);
		} finally {
			c.close();
		}
		return server;
	}
	
	private DeviceInfo read(Cursor c) {
		DeviceInfo server = new DeviceInfo(text(c, "_ipAddress"), text(c, "_dnsName"));
		server.setUuid(text(c, "_UDN"));
		server.setPort(c.getInt(c.getColumnIndex("_ctrlPort")));
		server.setWebPort(c.getInt(c.getColumnIndex("_webPort")));
		server.setDeviceType(text(c, "_deviceType"));
		server.setFriendlyName(text(c, "_friendlyName"));
		server.setVendor(text(c, "_manufacturer"));
		server.setManufacturerUrl(text(c, "_manufacturerURL"));
		server.setModelDescription(text(c, "_modelDescription"));
		server.setModelName(text(c, "_modelName"));
		server.setModelNumber(text(c, "_modelNumber"));
		server.setModelUrl(text(c, "_modelURL"));
		server.setModel(text(c, "_product"));
		server.setSerialNumber(text(c, "_serialNumber"));
		server.setUpc(text(c, "_UPC"));
		server.setUrlBase(text(c, "_URLBase"));
		return server;
	}
	
	/**
	 * Turns SQL NULL into an empty string, so the text fields that read sets are never null. A
	 * column name missing from the table makes getColumnIndex return -1, and the lookup then
	 * fails.
	 */
	private static String text(Cursor c, String column) {
		String value = c.getString(c.getColumnIndex(column));
		return value != null ? value : "";
	}
}
