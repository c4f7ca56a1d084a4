/*
 * Reads and writes a user's account data through a ContentResolver: external ids, server URLs,
 * biometric templates with photo and algorithm, public keys, and the authentication types enabled
 * per device. Every call resolves its table URI from the single stored Context via the
 * AccountProviderContract classes, so the provider decides where rows live. Rows are tied together
 * by the external_id column, or by device_internal_id for device entries, and enum values are
 * stored by name() and read back with valueOf. Read methods run a query, close the cursor in a
 * finally block and log any exception instead of rethrowing it. Getters for required values then
 * raise Resources.NotFoundException when nothing was read.
 */
package morpho.ccmid.android.sdk.account;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import morpho.ccmid.android.sdk.network.IServerUrl;
import morpho.ccmid.android.sdk.network.ServerUrl;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.ccmid.sdk.data.authenticators.IAuthenticatorFactor;

/**
 * Holds one shared instance, handed out by getInstance, whose only state is the Context used to
 * build content URIs.
 */
public class AccountProviderDB {

    /**
     * Log tag passed to LogUtil by every read method that catches an exception.
     */
    private static final String TAG = "AccountProviderDB";

    /**
     * Set once by the constructor and only passed to the contract getUri calls; no method uses it
     * for anything else.
     */
    private Context mCtx = null;
    /**
     * Lazily filled by getInstance and then returned on every later call.
     */
    public static AccountProviderDB instance;

    private AccountProviderDB(Context context) {
        this.mCtx = context;
    }

    /**
     * The instance is created only when none exists, so the Context from the first call is kept
     * and any Context passed on later calls is ignored.
     */
    public static AccountProviderDB getInstance(Context context) {
        if (instance == null) {
            instance = new AccountProviderDB(context);
        }
        return instance;
    }

    /**
     * Inserts one row into the PinHomomorphicContract table and returns the resolver's URI for it.
     * The type is stored by name(), which getAuthenticationPublicKey and the removal methods later
     * match against.
     */
    public Uri addAuthenticationPublicKeyToAccount(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE meanOfAuthentication, String publicKey) {
        //Save the public key
        ContentValues cv = new ContentValues();
        cv.put("external_id", externalId);
        cv.put("mean_of_authentication", meanOfAuthentication.name());
        cv.put("public_key", publicKey);
        Uri newUri = cr.insert(AccountProviderContract.PinHomomorphicContract.getUri(this.mCtx), cv);
        return newUri;
    }

    /**
     * @deprecated Use {@link #addTemplateForUserInAuthenticator(ContentResolver, String, IAuthenticatorFactor.TYPE, String, String, String)}
     */
    @Deprecated
    public Uri addTemplateForUserInAuthenticator(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE meanOfAuthentication, String template) {
        // Passes null for photo and algorithm, so those columns of the new template row hold NULL,
        // and getAuthenticationPhoto and getBiometricAlgorithmVersion then return null for it.
        return this.addTemplateForUserInAuthenticator(cr, externalId, meanOfAuthentication, template, null, null);
    }

    /**
     * Inserts one template row keyed by external id and authentication type.
     * getUserBiometricDetail, getAuthenticationTemplate, getAuthenticationPhoto and
     * getBiometricAlgorithmVersion read it back, each taking the first row that matches the pair.
     */
    public Uri addTemplateForUserInAuthenticator(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE meanOfAuthentication, String template, String photo, String biometricAlgorithm) {
        //Save the template
        ContentValues cv = new ContentValues();
        cv.put("external_id", externalId);
        cv.put("mean_of_authentication", meanOfAuthentication.name());
        cv.put("template", template);
        cv.put("photo", photo);
        cv.put("biometricAlgorithm", biometricAlgorithm);
        Uri newUri = cr.insert(AccountProviderContract.TemplateContract.getUri(this.mCtx), cv);
        return newUri;
    }

    /**
     * @return number of updated rows
     */
    public int updateTemplateForUserInAuthenticator(ContentResolver cr, String externalId, String template, String biometricAlgorithm) {
        //update the template
        ContentValues cv = new ContentValues();
        cv.put("template", template);
        cv.put("biometricAlgorithm", biometricAlgorithm);
        // The filter uses the external id alone, so every template row of that user is
        // overwritten, whatever its authentication type. Two rows for the id give a return value
        // of 2.
        String selection = "external_id = ? ";
        String[] selectionArgs = new String[]{externalId};
        int resp = cr.update(AccountProviderContract.TemplateContract.getUri(this.mCtx), cv, selection, selectionArgs);
        return resp;
    }

    /**
     * Adds one row to the external-id table. The id is what links server URLs, templates and
     * public keys to this user.
     */
    public Uri addExternalId(ContentResolver cr, String externalId) throws Exception {
        //Save the external id
        ContentValues cv = new ContentValues();
        cv.put("external_id", externalId);
        Uri newUri = cr.insert(AccountProviderContract.ExternalIdContract.getUri(this.mCtx), cv);
        return newUri;
    }

    /**
     * Returns the external_id of each row in the table, in the order the provider returns them,
     * since no sort order is passed. If the query fails, the exception is logged and whatever was
     * gathered so far is returned, so an empty list can mean no rows or a failed query.
     */
    public List<String> listExternalIds(ContentResolver cr) throws Resources.NotFoundException {
        List<String> resp = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = cr.query(AccountProviderContract.ExternalIdContract.getUri(this.mCtx), null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                int indextName = cursor.getColumnIndex("external_id");
                // getColumnIndex gives -1 when the provider's cursor has no such column, in which
                // case the row is skipped and nothing is added.
                if (indextName > -1) {
                    resp.add(cursor.getString(indextName));
                }

            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            // Runs whether the loop ends normally or through the catch, so the cursor is closed on
            // both paths.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return resp;
    }

    /**
     * Stores the URL, its owner and its type name as one row, then writes the new row id back into
     * the passed object.
     */
    public Uri addServerUrl(ContentResolver cr, IServerUrl serverUrl) {
        ContentValues cv = new ContentValues();
        cv.put("external_id", serverUrl.getUserExternalId());
        cv.put("server_url", serverUrl.getUrl());
        cv.put("url_type", serverUrl.getUrlType().name());
        Uri newUri = cr.insert(AccountProviderContract.ServerSettingsContract.getUri(this.mCtx), cv);
        // parseId reads the last path segment of the returned URI as a number. A URI ending in /42
        // makes the object's internal id the string "42", which matches what fillServerUrl later
        // reads from the _id column.
        long newId = ContentUris.parseId(newUri);
        serverUrl.setInternalId(String.valueOf(newId));
        return newUri;
    }

    /**
     * Inserts the URLs one at a time in list order, so each object gets its own internal id. An
     * empty list makes no calls.
     */
    public void addServerUrls(ContentResolver cr, ArrayList<IServerUrl> serverUrls) {
        for (IServerUrl serverUrl : serverUrls) {
            this.addServerUrl(cr, serverUrl);
        }
    }

    /**
     * Looks up the row for one user and URL type, and only the first match is used when several
     * exist.
     */
    public IServerUrl getServerUrl(ContentResolver cr, String externalId, IServerUrl.ServerUrlType urlType) throws Resources.NotFoundException {
        IServerUrl resp = null;
        Cursor cursor = null;
        try {
            String selection = "external_id = ? AND url_type = ?";
            String[] selectionArgs = new String[]{externalId, urlType.name()};
            cursor = cr.query(AccountProviderContract.ServerSettingsContract.getUri(this.mCtx), null, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                resp = this.fillServerUrl(cursor);
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // A missing row and a query that threw both reach this point with resp still null, so
        // callers see NotFoundException in either case; the real cause appears only in the log.
        if (resp == null) {
            throw new Resources.NotFoundException("ServerUrl not found for external id: " + externalId + " And url type: " + urlType);
        }
        return resp;
    }

    /**
     * Builds one IServerUrl per row that matches the external id. An exception while filling a
     * row, such as an unknown url_type name, is logged and ends the loop, and the rows read before
     * it are still returned.
     */
    public List<IServerUrl> listServerUrls(ContentResolver cr, String externalId) {
        List<IServerUrl> resp = new ArrayList<>();
        Cursor cursor = null;
        try {
            String selection = "external_id = ? ";
            String[] selectionArgs = new String[]{externalId};
            cursor = cr.query(AccountProviderContract.ServerSettingsContract.getUri(this.mCtx), null, selection, selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                resp.add(this.fillServerUrl(cursor));
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return resp;
    }

    /**
     * Collects the authentication types stored for one device. Filtering is by device id only, so
     * the is_valid value does not decide which types are returned.
     */
    protected List<IAuthenticatorFactor.TYPE> listDeviceAuthenticationMethods(ContentResolver cr, String deviceInternalId) throws Resources.NotFoundException {
        List<IAuthenticatorFactor.TYPE> resp = new ArrayList<IAuthenticatorFactor.TYPE>();
        Cursor cursor = null;
        try {
            String selection = "device_internal_id = ? ";
            String[] selectionArgs = new String[]{deviceInternalId};
            cursor = cr.query(AccountProviderContract.DeviceMeanOfAuthenticationContract.getUri(this.mCtx), null, selection, selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                int indextName = cursor.getColumnIndex("is_valid");
                if (indextName > -1) {
                    cursor.getInt(indextName);
                }
                indextName = cursor.getColumnIndex("mean_of_authentication");
                if (indextName > -1) {
                    // valueOf throws IllegalArgumentException for a name that no TYPE constant
                    // has. The catch below then stops the loop, so a stored name such as "UNKNOWN"
                    // cuts the result off at that row.
                    resp.add(IAuthenticatorFactor.TYPE.valueOf(cursor.getString(indextName)));
                }
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return resp;
    }

    /**
     * Reads template, photo and algorithm from the first template row for the user and type, and
     * wraps them in one GetUserBiometricDetail.
     */
    public GetUserBiometricDetail getUserBiometricDetail(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE templatetype) throws Resources.NotFoundException {
        GetUserBiometricDetail resp = null;
        Cursor cursor = null;
        try {
            // The projection limits the cursor to the three columns that are read below.
            String[] projection = new String[]{"template", "photo", "biometricAlgorithm"};
            String selection = "external_id = ? AND mean_of_authentication = ?";
            String[] selectionArgs = new String[]{externalId, templatetype.name()};

            cursor = cr.query(AccountProviderContract.TemplateContract.getUri(this.mCtx), projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                String template = null;

                String photo = null;

                String biometricAlgorithm = null;
                int indextName = cursor.getColumnIndex("template");
                if (indextName > -1) {
                    template = cursor.getString(indextName);
                }
                indextName = cursor.getColumnIndex("photo");
                if (indextName > -1) {
                    photo = cursor.getString(indextName);
                }

                int algorithmIndex = cursor.getColumnIndex("biometricAlgorithm");
                if (indextName > -1) {
                    biometricAlgorithm = cursor.getString(algorithmIndex);
                }

                resp = new GetUserBiometricDetail(template, photo, biometricAlgorithm);
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // A row whose template is NULL counts as not found, just like a missing row. Photo and
        // algorithm may still be null in a result that is returned.
        if (resp == null || resp.getTemplate() == null) {
            throw new Resources.NotFoundException("Template not found for external id: " + externalId + " And mean of authentication: " + templatetype);
        }
        return resp;
    }

    protected String getUserDeviceInternalId(ContentResolver cr, String externalId) throws Resources.NotFoundException {

        throw new UnsupportedOperationException("Method not implemented yet");

    }

    /**
     * Deletes every authentication-type row for the device and returns how many were removed.
     */
    protected int removeAuthenticationMethodsFromDevice(ContentResolver cr, String internalDeviceId) throws Exception {
        int resp;
        String selection = "device_internal_id = ? ";
        String[] selectionArgs = new String[]{internalDeviceId};
        resp = cr.delete(AccountProviderContract.DeviceMeanOfAuthenticationContract.getUri(this.mCtx), selection, selectionArgs);
        return resp;
    }

    /**
     * Runs one delete per type and adds up the counts. Two types with one matching row each return
     * 2, and an empty list returns 0 without calling the resolver.
     */
    protected int removeAuthenticationMethodsFromDevice(ContentResolver cr, String internalDeviceId, List<IAuthenticatorFactor.TYPE> aMeanOfAuthentication) throws Exception {
        int resp = 0;
        for (IAuthenticatorFactor.TYPE meanOfAuthentication : aMeanOfAuthentication) {
            String selection = "device_internal_id = ? AND mean_of_authentication =? ";
            String[] selectionArgs = new String[]{internalDeviceId, meanOfAuthentication.name()};
            resp = resp + cr.delete(AccountProviderContract.DeviceMeanOfAuthenticationContract.getUri(this.mCtx), selection, selectionArgs);
        }
        return resp;
    }

    /**
     * Inserts one row per type with is_valid set to 1. The insert URIs are dropped, and a type
     * repeated in the list is inserted once per occurrence, as far as the provider allows.
     */
    protected void addAuthenticationMethodsToDevice(ContentResolver cr, String internalDeviceId, List<IAuthenticatorFactor.TYPE> aMeanOfAuthentication) throws Exception {
        for (IAuthenticatorFactor.TYPE meanOfAuthentication : aMeanOfAuthentication) {
            //Save the mean of authentication as valid for the device
            ContentValues cv = new ContentValues();
            cv.put("device_internal_id", internalDeviceId);
            cv.put("mean_of_authentication", meanOfAuthentication.name());
            cv.put("is_valid", 1);
            cr.insert(AccountProviderContract.DeviceMeanOfAuthenticationContract.getUri(this.mCtx), cv);
        }
    }

    /**
     * Only sets is_valid to 1 on rows that already exist for the device and type, and never
     * inserts a row. The return value is the total of updated rows, so a type with no row adds 0.
     */
    protected int updateAuthenticationMethodsToDevice(ContentResolver cr, String internalDeviceId, List<IAuthenticatorFactor.TYPE> aMeanOfAuthentication) throws Exception {
        int resp = 0;
        for (IAuthenticatorFactor.TYPE meanOfAuthentication : aMeanOfAuthentication) {

            String selection = "device_internal_id = ? AND mean_of_authentication =? ";
            String[] selectionArgs = new String[]{internalDeviceId, meanOfAuthentication.name()};
            //Mark the mean of authentication as valid
            ContentValues cv = new ContentValues();
            cv.put("is_valid", 1);
            int rowUpdated = cr.update(AccountProviderContract.DeviceMeanOfAuthenticationContract.getUri(this.mCtx), cv, selection, selectionArgs);
            resp = resp + rowUpdated;
        }
        return resp;

    }

    /**
     * Deletes every public-key row of the user, whatever the type, and returns the number deleted.
     */
    public int removeAuthenticationPublicKeysFromAccount(ContentResolver cr, String externalId) throws Exception {
        int resp = 0;

        String selection = "external_id = ? ";
        String[] selectionArgs = {externalId};
        resp = cr.delete(AccountProviderContract.PinHomomorphicContract.getUri(this.mCtx), selection, selectionArgs);

        return resp;
    }

    /**
     * Narrower form of the method above that deletes only the key rows of the given type.
     */
    public int removeAuthenticationPublicKeyFromAccount(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE meanOfAuthentication) throws Exception {
        int resp = 0;

        String selection = "external_id = ? AND mean_of_authentication = ?";
        String[] selectionArgs = {externalId, meanOfAuthentication.name()};
        resp = cr.delete(AccountProviderContract.PinHomomorphicContract.getUri(this.mCtx), selection, selectionArgs);

        return resp;
    }

    /**
     * Deletes all template rows of the user, including the photo and algorithm stored on them.
     */
    public int removeAuthenticationTemplatesFromAccount(ContentResolver cr, String externalId) {
        int resp = 0;

        String selection = "external_id = ? ";
        String[] selectionArgs = {externalId};
        resp = cr.delete(AccountProviderContract.TemplateContract.getUri(this.mCtx), selection, selectionArgs);

        return resp;
    }

    /**
     * Deletes only the template row of one type and returns the count, 0 when there was none.
     */
    public int removeAuthenticationTemplateFromAccount(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE meanOfAuthentication) {
        int resp;

        String selection = "external_id = ? AND mean_of_authentication = ?";
        String[] selectionArgs = {externalId, meanOfAuthentication.name()};
        resp = cr.delete(AccountProviderContract.TemplateContract.getUri(this.mCtx), selection, selectionArgs);

        return resp;
    }

    /**
     * Deletes every server URL row of the user, whatever its URL type.
     */
    public int removeServerUrls(ContentResolver cr, String externalId) {
        int resp;

        String selection = "external_id = ? ";
        String[] selectionArgs = {externalId};
        resp = cr.delete(AccountProviderContract.ServerSettingsContract.getUri(this.mCtx), selection, selectionArgs);

        return resp;
    }

    /**
     * Deletes the user's URL rows of one type. The pair matches the one used by getServerUrl.
     */
    public int removeServerUrl(ContentResolver cr, String externalId, IServerUrl.ServerUrlType urlType) {
        int resp;

        String selection = "external_id = ? AND url_type = ?";
        String[] selectionArgs = {externalId, urlType.name()};
        resp = cr.delete(AccountProviderContract.ServerSettingsContract.getUri(this.mCtx), selection, selectionArgs);

        return resp;
    }

    /**
     * The helper calls below target the rows in other tables keyed by this external id, ahead of
     * the id row itself. The return value counts only rows deleted from the external-id table.
     */
    public int removeExternalId(ContentResolver cr, String externalId) throws Exception {
        int resp;
        //delete user devices
        this.removeUserDeviceFromAccount(cr, externalId);
        //delete public keys
        this.removeAuthenticationPublicKeysFromAccount(cr, externalId);
        //delete templates
        this.removeAuthenticationTemplatesFromAccount(cr, externalId);
        //delete server urls
        this.removeServerUrls(cr, externalId);
        //delete external Id
        String selection = "external_id = ? ";
        String[] selectionArgs = new String[]{externalId};
        resp = cr.delete(AccountProviderContract.ExternalIdContract.getUri(this.mCtx), selection, selectionArgs);
        return resp;
    }

    /**
     * Same lookup as getUserBiometricDetail but projects only the template column. A failed query
     * or a missing or NULL template ends in NotFoundException.
     */
    public String getAuthenticationTemplate(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE authenticatorType) throws Resources.NotFoundException {
        String resp = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"template"};
            String selection = "external_id = ? AND mean_of_authentication = ?";
            String[] selectionArgs = new String[]{externalId, authenticatorType.name()};

            cursor = cr.query(AccountProviderContract.TemplateContract.getUri(this.mCtx), projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                int indextName = cursor.getColumnIndex("template");
                if (indextName > -1) {
                    resp = cursor.getString(indextName);
                }
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        if (resp == null) {
            throw new Resources.NotFoundException("Template not found for external id: " + externalId + " And mean of authentication: " + authenticatorType);
        }
        return resp;
    }

    /**
     * Reads the first key matching the user and type from the PinHomomorphicContract table, and
     * throws NotFoundException when none was read.
     */
    public String getAuthenticationPublicKey(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE meanOfAuthentication) throws Resources.NotFoundException {
        String resp = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"public_key"};
            String selection = "external_id = ? AND mean_of_authentication = ?";
            String[] selectionArgs = new String[]{externalId, meanOfAuthentication.name()};

            cursor = cr.query(AccountProviderContract.PinHomomorphicContract.getUri(this.mCtx), projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                int indextName = cursor.getColumnIndex("public_key");
                if (indextName > -1) {
                    resp = cursor.getString(indextName);
                }
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        if (resp == null) {
            throw new Resources.NotFoundException("Public key not found for external id: " + externalId + " And mean of authentication: " + meanOfAuthentication);
        }
        return resp;
    }

    /**
     * Get the biometric algorithm version stored
     */
    public String getBiometricAlgorithmVersion(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE authenticatorType) throws Resources.NotFoundException {
        String resp = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"biometricAlgorithm"};
            String selection = "external_id = ? AND mean_of_authentication = ?";
            String[] selectionArgs = new String[]{externalId, authenticatorType.name()};

            cursor = cr.query(AccountProviderContract.TemplateContract.getUri(this.mCtx), projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                int indextName = cursor.getColumnIndex("biometricAlgorithm");
                if (indextName > -1) {
                    resp = cursor.getString(indextName);
                }
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return resp;
    }

    /**
     * Follows the same pattern as getBiometricAlgorithmVersion: null for a missing row, a NULL
     * photo or a logged query failure, and no exception.
     */
    public String getAuthenticationPhoto(ContentResolver cr, String externalId, IAuthenticatorFactor.TYPE aMeanOfAuthentication) throws Resources.NotFoundException {
        String resp = null;
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"photo"};
            String selection = "external_id = ? AND mean_of_authentication = ?";
            String[] selectionArgs = new String[]{externalId, aMeanOfAuthentication.name()};

            cursor = cr.query(AccountProviderContract.TemplateContract.getUri(this.mCtx), projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                int indextName = cursor.getColumnIndex("photo");
                if (indextName > -1) {
                    resp = cursor.getString(indextName);
                }
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return resp;
    }

    public int removeUserDeviceFromAccount(ContentResolver cr, String externalId) throws Exception {
        throw new UnsupportedOperationException("Method not implemented yet");
    }

    /**
     * Reads the row the cursor is on now, without moving it, so callers must position the cursor
     * first. Columns missing from the cursor leave the matching fields at the ServerUrl defaults.
     */
    protected IServerUrl fillServerUrl(Cursor cursor) {
        IServerUrl resp = new ServerUrl();
        int indexName = cursor.getColumnIndex("external_id");
        if (indexName > -1) {
            resp.setUserExternalId(cursor.getString(indexName));
        }
        indexName = cursor.getColumnIndex("server_url");
        if (indexName > -1) {
            resp.setUrl(cursor.getString(indexName));
        }
        indexName = cursor.getColumnIndex("url_type");
        if (indexName > -1) {
            // An unknown type name makes valueOf throw, and that exception goes back to the
            // caller, where the read methods catch and log it.
            resp.setUrlType(IServerUrl.ServerUrlType.valueOf(cursor.getString(indexName)));
        }
        // _id is read as a string to match the internal id that addServerUrl writes.
        indexName = cursor.getColumnIndex("_id");
        if (indexName > -1) {
            resp.setInternalId(cursor.getString(indexName));
        }

        return resp;
    }

    /**
     * Returns the elements of the first list that do not occur in the second, keeping their order,
     * and leaves both inputs unchanged. removeAll drops every occurrence, so A = [X, Y, X] with B
     * = [X] gives [Y].
     */
    protected List<IAuthenticatorFactor.TYPE> getMeanOfAuthenticationNotPresentedInArrayB(List<IAuthenticatorFactor.TYPE> aMeanOfAuthentication, List<IAuthenticatorFactor.TYPE> aMeanOfAuthenticationB) {
        List<IAuthenticatorFactor.TYPE> resp = new ArrayList<IAuthenticatorFactor.TYPE>();
        resp.addAll(aMeanOfAuthentication);
        resp.removeAll(aMeanOfAuthenticationB);
        return resp;
    }

    /**
     * Returns the template string of each row for the user, across all types and in the provider's
     * order. An entry is null where a row's template is NULL.
     */
    public List<String> listAuthenticationMethodTemplates(ContentResolver cr, String externalId) {
        List<String> resp = new ArrayList<String>();
        Cursor cursor = null;
        try {
            String[] projection = new String[]{"template"};
            String selection = "external_id = ? ";
            String[] selectionArgs = new String[]{externalId};

            cursor = cr.query(AccountProviderContract.TemplateContract.getUri(this.mCtx), projection, selection, selectionArgs, null);
            // As with the other list readers, an exception ends the loop, and the templates
            // already read are returned after it is logged.
            while (cursor != null && cursor.moveToNext()) {
                int indextName = cursor.getColumnIndex("template");
                if (indextName > -1) {
                    resp.add(cursor.getString(indextName));
                }
            }
        } catch (Exception e) {
            LogUtil.log(Log.ERROR, TAG, "", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return resp;
    }
}
