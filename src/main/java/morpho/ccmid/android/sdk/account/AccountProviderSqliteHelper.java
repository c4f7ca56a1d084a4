/*
 * Creates and migrates the SQLite schema behind the account provider, using table names that match
 * the path segments of the provider contract URIs. onCreate runs the six CREATE TABLE strings held
 * in instance fields. onUpgrade either adds two columns to templates or drops every table and
 * rebuilds it through onCreate.
 */
package morpho.ccmid.android.sdk.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * AccountProviderSqliteHelper
 * Is the class that manages the creation of the database at the first launching
 * and upgrades the database 
 */
public class AccountProviderSqliteHelper extends SQLiteOpenHelper{

	//Creation of the tables
	String serverSettingsTableSql = 
			"CREATE TABLE server_settings (_id INTEGER PRIMARY KEY AUTOINCREMENT,  external_id TEXT,  url_type TEXT,  server_url TEXT )";

	/**
	 * The photo and biometricAlgorithm columns are also added by onUpgrade for databases older
	 * than version 3, so this statement and those ALTER statements must stay in step.
	 */
	String templatesTableSql = 
				"CREATE TABLE templates (_id INTEGER PRIMARY KEY AUTOINCREMENT,  external_id TEXT,  mean_of_authentication TEXT,  template TEXT,  photo TEXT,  biometricAlgorithm TEXT )";

	String pinHomomorphicTableSql = 
				"CREATE TABLE pin_homomorphic (_id INTEGER PRIMARY KEY AUTOINCREMENT,  external_id TEXT,  mean_of_authentication TEXT,  public_key TEXT )";

	/**
	 * Only device_app_version and device_notification_expiration_time are INTEGER; every other
	 * data column here is TEXT.
	 */
	String devicesTableSql = 
				"CREATE TABLE devices (_id INTEGER PRIMARY KEY AUTOINCREMENT,  external_id TEXT,  device_id TEXT,  device_name TEXT,  device_model TEXT,  device_os TEXT,  device_firmware TEXT,  device_unique_id TEXT,  device_type TEXT,  device_app_version INTEGER,  device_notification_expiration_time INTEGER,  device_notification_id TEXT,  device_notification_provider_name TEXT )";

	String devicesMeanOfAuthenticationTableSql = "CREATE TABLE devices_means_of_authentication (_id INTEGER PRIMARY KEY AUTOINCREMENT,  device_internal_id TEXT,  is_valid INTEGER,  mean_of_authentication TEXT )";

	String externalIdsTableSql = "CREATE TABLE external_ids (_id INTEGER PRIMARY KEY AUTOINCREMENT,  external_id TEXT )";


	
	public AccountProviderSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		db.execSQL(externalIdsTableSql);
		db.execSQL(serverSettingsTableSql);
		db.execSQL(templatesTableSql);
		db.execSQL(pinHomomorphicTableSql);
		db.execSQL(devicesTableSql);
		db.execSQL(devicesMeanOfAuthenticationTableSql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Example: upgrading from version 2 runs only the two ALTER statements and keeps existing
		// rows, while upgrading from version 3 or later drops all six tables and loses their data.
		if(oldVersion < 3){
			db.execSQL("ALTER TABLE templates ADD COLUMN  photo TEXT ;");
			db.execSQL("ALTER TABLE templates ADD COLUMN  biometricAlgorithm TEXT ;");
			
		}else{
		
			db.execSQL("DROP TABLE IF EXISTS external_ids");
			db.execSQL("DROP TABLE IF EXISTS server_settings");
			db.execSQL("DROP TABLE IF EXISTS templates");
			db.execSQL("DROP TABLE IF EXISTS pin_homomorphic");
			db.execSQL("DROP TABLE IF EXISTS devices");
			db.execSQL("DROP TABLE IF EXISTS devices_means_of_authentication");
			
			// The rebuild reuses the same CREATE strings, so the result matches a fresh install.
			onCreate(db);
		}
	}

}
