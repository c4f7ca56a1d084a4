/*
 * Exposes six account tables to other components through content URIs: external ids, templates,
 * PIN homomorphic data, devices, device means of authentication and server settings. Each call
 * first maps its URI to an AccountUriType through a lazily built UriMatcher shared by all
 * instances. A switch then picks the table name and, for item URIs ending in a numeric id, builds
 * an "_id = N" clause. The table, clause and arguments go to the database opened from the helper
 * created in onCreate. A URI matching no pattern makes every operation throw
 * IllegalArgumentException, and insert accepts only list URIs.
 */
package morpho.ccmid.android.sdk.account;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

/**
 * <p>Content provider backed by a local SQLite database holding the account tables.</p> 
 */
public class AccountProvider extends ContentProvider{

    /**
     * Created in onCreate, which the platform runs before any query, insert, update, delete or
     * getType call reaches this provider, so those methods can use it without a null check.
     */
    private AccountProviderSqliteHelper sqliteHelper = null;
    
    /**
     * Static, so it is built once per process on first use and then reused by every provider
     * instance, keeping the authority read from the context that first built it.
     */
    private static UriMatcher sUriMatcher;
    
    /**
     * <p>Lazy initialisation of UriMatcher</p>
     * @return uri matcher
     */
    private UriMatcher getUriMatcher(){
        // The matcher cannot be built in a static initialiser because the authority needs a
        // Context, which is only available through getContext().
        if (sUriMatcher == null) {
            // UriMatcher.NO_MATCH (-1) is the code for the root, so any URI that fits none of the
            // patterns below matches to -1.
            final String authority = AccountProviderContract.getAuthority(getContext());
            sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            
            // Each table gets a list pattern and an item pattern; "#" matches only a numeric
            // segment, so "external_ids/12" gives ITEM_EXTERNAL_ID but "external_ids/abc" gives no
            // match. Codes are enum ordinals, so reordering the enum stays consistent because
            // registration and lookup both use ordinal().
            sUriMatcher.addURI(authority, "external_ids", AccountUriType.LIST_EXTERNAL_ID.ordinal());
            sUriMatcher.addURI(authority, "external_ids/#", AccountUriType.ITEM_EXTERNAL_ID.ordinal());
            sUriMatcher.addURI(authority, "templates", AccountUriType.LIST_TEMPLATES_ID.ordinal());
            sUriMatcher.addURI(authority, "templates/#", AccountUriType.ITEM_TEMPLATES_ID.ordinal());
            sUriMatcher.addURI(authority, "pin_homomorphic", AccountUriType.LIST_PIN_HOMOMORPHIC_ID.ordinal());
            sUriMatcher.addURI(authority, "pin_homomorphic/#", AccountUriType.ITEM_PIN_HOMOMORPHIC_ID.ordinal());
			sUriMatcher.addURI(authority, "devices", AccountUriType.LIST_DEVICES_ID.ordinal());
			sUriMatcher.addURI(authority, "devices/#", AccountUriType.ITEM_DEVICE_ID.ordinal());
			sUriMatcher.addURI(authority, "devices_means_of_authentication", AccountUriType.LIST_DEVICES_MEANS_OF_AUTHENTICATION_ID.ordinal());
			sUriMatcher.addURI(authority, "devices_means_of_authentication/#", AccountUriType.ITEM_DEVICES_MEANS_OF_AUTHENTICATION_ID.ordinal());
			sUriMatcher.addURI(authority, "server_settings", AccountUriType.LIST_SERVER_SETTINGS_ID.ordinal());
			sUriMatcher.addURI(authority, "server_settings/#", AccountUriType.ITEM_SERVER_SETTINGS_ID.ordinal());
			
        }
        return sUriMatcher;
    }
    
    /**
     * Match codes for the registered patterns. UNKNOWN has ordinal 0, is never registered, and is
     * the fallback that every switch below sends to its default branch.
     */
    private enum AccountUriType{
        UNKNOWN,
        LIST_EXTERNAL_ID,
        ITEM_EXTERNAL_ID,
        LIST_TEMPLATES_ID,
        ITEM_TEMPLATES_ID,
        LIST_PIN_HOMOMORPHIC_ID,
        ITEM_PIN_HOMOMORPHIC_ID,
        LIST_DEVICES_ID,
        ITEM_DEVICE_ID,
        LIST_DEVICES_MEANS_OF_AUTHENTICATION_ID,
        ITEM_DEVICES_MEANS_OF_AUTHENTICATION_ID,
        LIST_SERVER_SETTINGS_ID,
        ITEM_SERVER_SETTINGS_ID,
    }
    
    /**
     * Turns the matcher's int code back into an enum constant by comparing it with each ordinal in
     * turn. For no match the code is -1, no ordinal equals it, and the loop leaves the result as
     * UNKNOWN.
     */
    protected AccountUriType matchType(Uri uri) {
        final UriMatcher uriMatcher = getUriMatcher();
        final int match = uriMatcher.match(uri);
        AccountUriType result = AccountUriType.UNKNOWN;
        for (int i = 0; i < AccountUriType.values().length; ++i) {
            if (match == AccountUriType.values()[i].ordinal()) {
                result = AccountUriType.values()[i];
                break;
            }
        }

        return result;
    }
    
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs) {
        // Row ids in item URIs are always digits, because the "#" pattern is the only way to reach
        // an ITEM case, which keeps the concatenated "_id = " clauses numeric.
        final AccountUriType type = matchType(uri);
        int deletions;
        String table;
        String idWhere;
        switch (type) {
            // For list URIs the caller's where clause is passed unchanged; a null or empty clause
            // on SQLiteDatabase.delete removes every row of the table.
            case LIST_EXTERNAL_ID:
                table = "external_ids";
                break;
                
            case ITEM_EXTERNAL_ID:
                table = "external_ids";
                idWhere = "_id = " + uri.getLastPathSegment();
                // The id condition is combined with any caller condition, and the caller's text is
                // wrapped in parentheses so an OR inside it cannot widen the match. Example:
                // "templates/5" with where "name = ?" becomes "_id = 5 AND (name = ?)"; with an
                // empty where it is just "_id = 5".
                if (!TextUtils.isEmpty(where)) {
                    where = idWhere + " AND (" + where + ")";
                } else {
                    where = idWhere;
                }
                break;
                
            case LIST_TEMPLATES_ID:
                table = "templates";
                break;
                
            case ITEM_TEMPLATES_ID:
                table = "templates";
                idWhere = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(where)) {
                    where = idWhere + " AND (" + where + ")";
                } else {
                    where = idWhere;
                }
                break;
                
            case LIST_PIN_HOMOMORPHIC_ID:
                table = "pin_homomorphic";
                break;
                
            case ITEM_PIN_HOMOMORPHIC_ID:
                table = "pin_homomorphic";
                idWhere = "_id = " + uri.getLastPathSegment();
                if (!TextUtils.isEmpty(where)) {
                    where = idWhere + " AND (" + where + ")";
                } else {
                    where = idWhere;
                }
                break;
            case LIST_DEVICES_ID:
				table = "devices";
				break;
            
            case ITEM_DEVICE_ID:
				table = "devices";
				idWhere = "_id = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(where)) {
					where = idWhere + " AND (" + where + ")";
				} else {
					where = idWhere;
				}
				break;
			case LIST_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				table = "devices_means_of_authentication";
				break;
			case ITEM_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				table = "devices_means_of_authentication";
				idWhere = "_id = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(where)) {
					where = idWhere + " AND (" + where + ")";
				} else {
					where = idWhere;
				}
				break;
			case LIST_SERVER_SETTINGS_ID:
				table = "server_settings";
				break;
            
            case ITEM_SERVER_SETTINGS_ID:
				table = "server_settings";
				idWhere = "_id = " + uri.getLastPathSegment();
				if (!TextUtils.isEmpty(where)) {
					where = idWhere + " AND (" + where + ")";
				} else {
					where = idWhere;
				}
				break;
            // UNKNOWN lands here, so an unmatched URI throws before the database is touched.
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        
        // Returns the number of rows the database reports as removed; selectionArgs fill the "?"
        // placeholders in the caller's part of the clause.
        deletions = sqliteHelper.getWritableDatabase().delete(table, where, selectionArgs);

        return deletions;
    }
    
    @Override
    public String getType(Uri uri) {
        // Each table's contract class supplies a directory MIME type for list URIs and an item
        // MIME type for single-row URIs, both built from the context.
        final AccountUriType type = matchType(uri);
        final Context context = getContext();
        String result;
        switch (type) {
            case LIST_EXTERNAL_ID:
                result = AccountProviderContract.ExternalIdContract.getDirType(context);
                break;
            case ITEM_EXTERNAL_ID:
                result = AccountProviderContract.ExternalIdContract.getItemType(context);
                break;
            case LIST_TEMPLATES_ID:
                result = AccountProviderContract.TemplateContract.getDirType(context);
                break;
            case ITEM_TEMPLATES_ID:
                result = AccountProviderContract.TemplateContract.getItemType(context);
                break;
            case LIST_PIN_HOMOMORPHIC_ID:
                result = AccountProviderContract.PinHomomorphicContract.getDirType(context);
                break;
            case ITEM_PIN_HOMOMORPHIC_ID:
                result = AccountProviderContract.PinHomomorphicContract.getItemType(context);
                break;
			case LIST_DEVICES_ID:
				result = AccountProviderContract.DeviceContract.getDirType(context);
				break;
			case ITEM_DEVICE_ID:
				result = AccountProviderContract.DeviceContract.getItemType(context);
				break;
			case LIST_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				result = AccountProviderContract.DeviceMeanOfAuthenticationContract.getDirType(context);
				break;
			case ITEM_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				result = AccountProviderContract.DeviceMeanOfAuthenticationContract.getItemType(context);
				break;
			case LIST_SERVER_SETTINGS_ID:
				result = AccountProviderContract.ServerSettingsContract.getDirType(context);
				break;
			case ITEM_SERVER_SETTINGS_ID:
				result = AccountProviderContract.ServerSettingsContract.getItemType(context);
				break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        return result;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only list URIs are handled here; an item URI such as "devices/3" falls through to the
        // default and throws.
        final AccountUriType type = matchType(uri);
        final Context context = getContext();
        Uri result;
        String table;
        switch (type) {
            case LIST_EXTERNAL_ID:
                result = AccountProviderContract.ExternalIdContract.getUri(context);
                table = "external_ids";
                break;
            case LIST_TEMPLATES_ID:
                result = AccountProviderContract.TemplateContract.getUri(context);
                table = "templates";
                break;
            case LIST_PIN_HOMOMORPHIC_ID:
                result = AccountProviderContract.PinHomomorphicContract.getUri(context);
                table = "pin_homomorphic";
                break;
			case LIST_DEVICES_ID:
				result = AccountProviderContract.DeviceContract.getUri(context);
				table = "devices";
				break;
			case LIST_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				result = AccountProviderContract.DeviceMeanOfAuthenticationContract.getUri(context);
				table = "devices_means_of_authentication";
				break;
			case LIST_SERVER_SETTINGS_ID:
				result = AccountProviderContract.ServerSettingsContract.getUri(context);
				table = "server_settings";
				break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // SQLiteDatabase.insert returns the new row id, or -1 if the row could not be inserted.
        final long id = sqliteHelper.getWritableDatabase().insert(table, null, values);
        // The returned URI is the table's content URI with the new id as its last segment, so an
        // insert that gets id 7 returns the base URI followed by "/7", which is an item URI that
        // query, update and delete accept.
        result = ContentUris.withAppendedId(result, id);

        return result;
    }
    
    @Override
    public boolean onCreate() {
        // The helper is constructed here, before any other method runs; getWritableDatabase() in
        // the CRUD methods then opens the database when it is first needed.
        sqliteHelper = new AccountProviderSqliteHelper(getContext(), "eTIS_ACCOUNTS", null, 3);
        return true;
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Unlike delete and update, item URIs here use only "_id=N" and do not use the caller's
        // selection; list URIs use the selection as given.
        final AccountUriType type = matchType(uri);
        String where = null;
        String table = null;
        switch (type) {
            case LIST_EXTERNAL_ID:
                where = selection;
                table = "external_ids";
                break;
            case ITEM_EXTERNAL_ID:
                where = "_id=" + uri.getLastPathSegment();
                table = "external_ids";
                break;
            case LIST_TEMPLATES_ID:
                where = selection;
                table = "templates";
                break;
            case ITEM_TEMPLATES_ID:
                where = "_id=" + uri.getLastPathSegment();
                table = "templates";
                break;
            case LIST_PIN_HOMOMORPHIC_ID:
                where = selection;
                table = "pin_homomorphic";
                break;
            case ITEM_PIN_HOMOMORPHIC_ID:
                where = "_id=" + uri.getLastPathSegment();
                table = "pin_homomorphic";
                break;
			case LIST_DEVICES_ID:
				where = selection;
				table = "devices";
				break;
			case ITEM_DEVICE_ID:
				where = "_id=" + uri.getLastPathSegment();
				table = "devices";
				break;
			case LIST_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				where = selection;
				table = "devices_means_of_authentication";
				break;
			case ITEM_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				where = "_id=" + uri.getLastPathSegment();
				table = "devices_means_of_authentication";
				break;
			case LIST_SERVER_SETTINGS_ID:
				where = selection;
				table = "server_settings";
				break;
			case ITEM_SERVER_SETTINGS_ID:
				where = "_id=" + uri.getLastPathSegment();
				table = "server_settings";
				break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
        
        // Grouping and having are not supported, so both are null; projection and sortOrder pass
        // straight through, and the cursor is returned to the caller to close.
        Cursor result = sqliteHelper.getWritableDatabase().query(table, projection, where, selectionArgs, null, null, sortOrder);

        return result;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Follows the same table and clause rules as delete: list URIs use the caller's selection,
        // item URIs start from the id.
        final AccountUriType type = matchType(uri);
        String where = null;
        String table = null;
        switch (type) {
            case LIST_EXTERNAL_ID:
                where = selection;
                table = "external_ids";
                break;
            case ITEM_EXTERNAL_ID:
                where = "_id = " + uri.getLastPathSegment();
                table = "external_ids";
                // Example: "server_settings/2" with selection "key = ?" becomes "_id = 2 AND (key
                // = ?)"; with no selection only row 2 is updated.
                if (!TextUtils.isEmpty(selection)) {
                    where = where + " AND (" + selection + ")";
                }
                break;
            case LIST_TEMPLATES_ID:
                where = selection;
                table = "templates";
                break;
            case ITEM_TEMPLATES_ID:
                where = "_id = " + uri.getLastPathSegment();
                table = "templates";
                if (!TextUtils.isEmpty(selection)) {
                    where = where + " AND (" + selection + ")";
                }
                break;
            case LIST_PIN_HOMOMORPHIC_ID:
                where = selection;
                table = "pin_homomorphic";
                break;
            case ITEM_PIN_HOMOMORPHIC_ID:
                where = "_id = " + uri.getLastPathSegment();
                table = "pin_homomorphic";
                if (!TextUtils.isEmpty(selection)) {
                    where = where + " AND (" + selection + ")";
                }
                break;
			case LIST_DEVICES_ID:
				where = selection;
				table = "devices";
				break;
			case ITEM_DEVICE_ID:
				where = "_id = " + uri.getLastPathSegment();
				table = "devices";
				if (!TextUtils.isEmpty(selection)) {
					where = where + " AND (" + selection + ")";
				}
				break;
			case LIST_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				where = selection;
				table = "devices_means_of_authentication";
				break;
			case ITEM_DEVICES_MEANS_OF_AUTHENTICATION_ID:
				where = "_id = " + uri.getLastPathSegment();
				table = "devices_means_of_authentication";
				if (!TextUtils.isEmpty(selection)) {
					where = where + " AND (" + selection + ")";
				}
				break;
			case LIST_SERVER_SETTINGS_ID:
				where = selection;
				table = "server_settings";
				break;
			case ITEM_SERVER_SETTINGS_ID:
				where = "_id = " + uri.getLastPathSegment();
				table = "server_settings";
				if (!TextUtils.isEmpty(selection)) {
					where = where + " AND (" + selection + ")";
				}
				break;
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // Returns the number of rows the database reports as changed, which is 0 when the id or
        // selection matches no row.
        final int updates = sqliteHelper.getWritableDatabase().update(table, values, where, selectionArgs);

        return updates;
    }

}
