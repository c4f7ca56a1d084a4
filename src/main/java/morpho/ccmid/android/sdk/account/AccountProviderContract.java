package morpho.ccmid.android.sdk.account;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.BaseColumns;

/**
 * AccountProviderContract, it defines the contract between the provider and account
 */
public class AccountProviderContract{

	/**
	 * Cached for the whole process after the first successful lookup; a failed lookup leaves it
	 * null so the next call tries again.
	 */
	private static String authority = null;
	
	/**
	 * Finds the authority that the application's manifest declares for AccountProvider, so the SDK
	 * works under whatever authority the host app chooses.
	 */
	public static String getAuthority(Context context) {
           
		// Only the first call pays for the PackageManager query; later calls return the cached
		// value without touching the context.
		if(authority == null) {
			
			// Try to retrieve the authority from the manifest
	        try {
	            // The application context is used so the package queried is the host app's,
	            // whatever kind of context the caller passes.
	            Context appContext = context.getApplicationContext();
				PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), PackageManager.GET_PROVIDERS);
				ProviderInfo[] providers = packageInfo.providers;
				if(providers != null){
					String providerName = AccountProvider.class.getName();
					for(ProviderInfo p : providers){
						// The match is on the provider's fully qualified class name, so an alias
						// or a subclass declared under another name is not found.
						if(p.name.equals(providerName)){
							authority = p.authority;
							return authority;
						}
					}
				}

			} catch (NameNotFoundException e) {
				// A missing package falls through to the "Provider not found" exception below
				// instead of returning null.
				;
			};
			
			
			// Reached when no provider entry matches, the package has no providers, or the package
			// lookup failed. Callers get an unchecked exception, never a null authority.
			if(authority == null) {
				throw new RuntimeException("Provider not found");
			}
			
		}
		return authority;
	}
	
	private static Uri contentUri = null;

	private static Uri getContentUri(Context context){
		
		if(contentUri == null) {
			contentUri = Uri.parse("content://" + getAuthority(context));
		}
		
		return contentUri;
		
	}
	
	
	/**
	 * The contract for the external ID table
	 */
	public static final class ExternalIdContract implements BaseColumns{
		/**
		 * 	The uri for the external ID table 
		 */
		private static Uri uri = null;
		public static Uri getUri(Context context) {
			if(uri == null) {
				uri = Uri.withAppendedPath(AccountProviderContract.getContentUri(context), "external_ids");
			}
			return uri;
		}
		/**
		 * The type of the external ID table 
		 */
		public static String dirType= null;
		public static String getDirType(Context context) {
			if(dirType == null) {
				// For example, authority "a.b" gives
				// "vnd.android.cursor.dir/vnd.a.b.external_ids". The suffix must match the table
				// name used in the URI.
				dirType= ContentResolver.CURSOR_DIR_BASE_TYPE+"/vnd." + AccountProviderContract.getAuthority(context) + "." + "external_ids";
			}
			return dirType;
		}
		/**
		 * The type of the elements of the external id table 
		 */
		public static String itemType= null;
		public static String getItemType(Context context) {
			if(itemType == null) {
				// The single-row type for the same table, for example
				// "vnd.android.cursor.item/vnd.a.b.external_ids".
				itemType= ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AccountProviderContract.getAuthority(context) + "." + "external_ids";
			}
			return itemType;
		}

	}
	
	/**
	 * The contract for the servers settings table
	 */
	public static final class ServerSettingsContract implements BaseColumns{
		/**
		 * 	The uri for the server settings table 
		 */
		private static Uri uri = null;
		public static Uri getUri(Context context) {
			if(uri == null) {
				// Each nested contract caches its own URI and MIME types. They are built on first
				// use, and all depend on getAuthority succeeding.
				uri = Uri.withAppendedPath(AccountProviderContract.getContentUri(context), "server_settings");
			}
			return uri;
		}
		/**
		 * The type of the server settings table 
		 */
		private static String dirType= null;
		public static String getDirType(Context context) {
			if(dirType == null) {
				dirType= ContentResolver.CURSOR_DIR_BASE_TYPE+"/vnd." + AccountProviderContract.getAuthority(context) + "." + "server_settings";
			}
			return dirType;
		}
		/**
		 * The type of the elements of the server settings table 
		 */
		private static String itemType= null;
		public static String getItemType(Context context) {
			if(itemType == null) {
				itemType= ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AccountProviderContract.getAuthority(context) + "." + "server_settings";
			}
			return itemType;
		}

	}
	
	/**
	 * The contract for the templates table
	 */
	public static final class TemplateContract implements BaseColumns{
		/**
		 * 	The uri for the templates table 
		 */
		private static Uri uri = null;
		public static Uri getUri(Context context) {
			if(uri == null) {
				uri = Uri.withAppendedPath(AccountProviderContract.getContentUri(context), "templates");
			}
			return uri;
		}
		/**
		 * The type of the templates table 
		 */
		private static String dirType= null;
		public static String getDirType(Context context) {
			if(dirType == null) {
				dirType= ContentResolver.CURSOR_DIR_BASE_TYPE+"/vnd." + AccountProviderContract.getAuthority(context) + "." + "templates";
			}
			return dirType;
		}
		/**
		 * The type of the elements of the templates table 
		 */
		private static String itemType= null;
		public static String getItemType(Context context) {
			if(itemType == null) {
				itemType= ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AccountProviderContract.getAuthority(context) + "." + "templates";
			}
			return itemType;
		}

	}
	
	/**
	 * The contract for the pin homomorphic table
	 */
	public static final class PinHomomorphicContract implements BaseColumns{
		/**
		 * 	The uri for the pin homomorphic table 
		 */
		private static Uri uri = null;
		public static Uri getUri(Context context) {
			if(uri == null) {
				// The path segment matches the table name created in AccountProviderSqliteHelper.
				uri = Uri.withAppendedPath(AccountProviderContract.getContentUri(context), "pin_homomorphic");
			}
			return uri;
		}
		/**
		 * The type of the pin homomorphic table 
		 */
		private static String dirType= null;
		public static String getDirType(Context context) {
			if(dirType == null) {
				dirType= ContentResolver.CURSOR_DIR_BASE_TYPE+"/vnd." + AccountProviderContract.getAuthority(context) + "." + "pin_homomorphic";
			}
			return dirType;
		}
		/**
		 * The type of the elements of the pin homomorphic table 
		 */
		private static String itemType= null;
		public static String getItemType(Context context) {
			if(itemType == null) {
				itemType= ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AccountProviderContract.getAuthority(context) + "." + "pin_homomorphic";
			}
			return itemType;
		}

	}
	
	/**
	 * The contract for the devices table
	 */
	public static final class DeviceContract implements BaseColumns{
			/**
			 * 	The uri for the devices table 
			 */
			private static Uri uri = null;
			public static Uri getUri(Context context) {
				if(uri == null) {
					uri = Uri.withAppendedPath(AccountProviderContract.getContentUri(context), "devices");
				}
				return uri;
			}
				
			/**
			 * The type of the devices table 
			 */
			private static String dirType= null;
			public static String getDirType(Context context) {
				if(dirType == null) {
					dirType= ContentResolver.CURSOR_DIR_BASE_TYPE+"/vnd." + AccountProviderContract.getAuthority(context) + "." + "devices";
				}
				return dirType;
			}
				
			/**
			 * The type of the elements of the devices table 
			 */
			private static String itemType= null;
			public static String getItemType(Context context) {
				if(itemType == null) {
					itemType= ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AccountProviderContract.getAuthority(context) + "." + "devices";
				}
				return itemType;
			}
	}
	
			
	/**
	 * The contract for the devices means of authentication table
	 */
	public static final class DeviceMeanOfAuthenticationContract implements BaseColumns{

		/**
		 * 	The uri for the devices means of authentication table 
		 */
		private static Uri uri = null;
		public static Uri getUri(Context context) {
			if(uri== null) {
				// The path segment must stay equal to the table name
				// "devices_means_of_authentication" used by the SQL helper.
				uri= Uri.withAppendedPath(AccountProviderContract.getContentUri(context), "devices_means_of_authentication");
			}
			return uri;
		}
				
		/**
		 * The type of the devices means of authentication table 
		 */
		private static String dirType= null;
		public static String getDirType(Context context) {
			if(dirType== null) {
				dirType= ContentResolver.CURSOR_DIR_BASE_TYPE+"/vnd." + AccountProviderContract.getAuthority(context) + "." + "devices_means_of_authentication";
			}
			return dirType;
		}
				
		/**
		 * The type of the elements of the devices means of authentication table 
		 */
		private static String itemType= null;
		public static String getItemType(Context context) {
			if(itemType== null) {
				itemType= ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd." + AccountProviderContract.getAuthority(context) + "." + "devices_means_of_authentication";
			}
			return itemType;
		}

	}

}
