/*
 * An SQLite helper for the app's history database, which holds one table of server records keyed
 * by UDN. The constructor opens a writable database at once. That makes the framework call
 * onCreate when the file is first created, or onUpgrade when the stored version is lower than the
 * declared one.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistoryDatabase extends SQLiteOpenHelper  {
	private final Logger logger = Logger.getLogger(getClass().getSimpleName());
	private SQLiteDatabase db;
	private static final String dataBaseName = "mirage.db";
	/**
	 * Raising this number makes existing databases go through onUpgrade the next time they are
	 * opened.
	 */
	private static final int dataBaseVersion = 1;
	
	public HistoryDatabase(Context context) {
		super(context, dataBaseName, null, dataBaseVersion);
		db = getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column is NOT NULL except the friendly name and the two storage counts, so inserts
		// must supply all the other fields.
		String createString = ""+
		"CREATE TABLE mirage_server_history(" +
		"_UDN text not null primary key, " +
		"_ctrlPort integer not null, " +
		"_webPort integer not null, " +
		"_deviceType text not null, " +
		"_dnsName text not null, " +
		"_friendlyName text, " +
		"_ipAddress text not null, " +
		"_manufacturer text not null, " +
		"_manufacturerURL text not null, " +
		"_modelDescription text not null, " +
		"_modelName text not null, " +
		"_modelNumber text not null, " +
		"_modelURL text not null, " +
		"_product text not null, " +
		"_serialNumber text not null, " +
		"_storage integer, " +
		"_storageFree integer, " +
		"_UPC text not null, " +
		"_URLBase text not null" +
		");";
		db.execSQL(createString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		logger.warn("Upgrading database from "+oldVersion+" to "+newVersion+". This will destroy all data.");
		// An upgrade does no migration: it drops the table and rebuilds it empty, so all saved
		// history is lost.
		db.execSQL("DROP TABLE IF EXISTS mirage_server_history");
		onCreate(db);
	}
}
