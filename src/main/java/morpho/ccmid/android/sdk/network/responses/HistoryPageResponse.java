/*
 * Turns one page of a history reply from the server into page fields plus a list of HistoryItem
 * objects, and works out how many pages the history has. The JSON constructor reads total,
 * pageNumber, lastUpdate and historyItems only when each key is present, so absent keys keep the
 * defaults 0, 0 and null. Items that fail to parse are logged and dropped. Any other failure
 * during parsing is wrapped in CcmidRequestValidationFailureException. The no-argument constructor
 * and the setters allow a page to be built or adjusted by hand.
 */
package morpho.ccmid.android.sdk.network.responses;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import morpho.ccmid.utils.DateParser;
import morpho.ccmid.android.sdk.util.LogUtil;
import morpho.ccmid.api.error.exceptions.CcmidException;
import morpho.ccmid.api.error.exceptions.CcmidRequestValidationFailureException;
import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.history.HistoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Allows to deserialize history response from json object
 * recieved from the server.
 *
 */
public class HistoryPageResponse implements Serializable {
    private static final String TAG = HistoryPageResponse.class.getSimpleName();

    private static final String KEY_TOTAL = "total";
    private static final String KEY_PAGE_NUMBER = "pageNumber";
    private static final String KEY_LAST_UPDATE = "lastUpdate";
    private static final String KEY_HISTORY_ITEMS = "historyItems";

    int totalTransactions = 0;
    int pageNumber = 0;
    int totalPages = 0;
    Date lastUpdate = null;
    ArrayList<HistoryItem> items = null;

    /**
     * Constructor for History Page Response, where will be determined history items
     * @param json type of JSONObject represents jsob object of the
     * history page recieved from the server
     * @throws CcmidException
     */
    public HistoryPageResponse(JSONObject json) throws CcmidException {
        // Runs the no-argument constructor first so that items is an empty list; without it the
        // add and size calls below would hit a null list.
        this();
        try {

            if (json.has(KEY_TOTAL)) {
                totalTransactions = json.getInt(KEY_TOTAL);
            }
            if (json.has(KEY_PAGE_NUMBER)) {
                pageNumber = json.getInt(KEY_PAGE_NUMBER);
            }

            if (json.has(KEY_LAST_UPDATE)) {
                lastUpdate = DateParser.parse(json
                        .getString(KEY_LAST_UPDATE)).getTime();
            }

            if (json.has(KEY_HISTORY_ITEMS)) {
                JSONArray histItemsArray = json
                        .getJSONArray(KEY_HISTORY_ITEMS);
                // A bad entry is caught per item, so one malformed element does not fail the whole
                // page; the list then holds fewer items than the array.
                for (int i = 0; i < histItemsArray.length(); ++i) {
                    try {
                        JSONObject obj = histItemsArray.getJSONObject(i);
                        HistoryItem item = new HistoryItem(obj);
                        items.add(item);
                    } catch (Exception e) {
                        LogUtil.log(Log.ERROR, TAG, "", e);
                    }
                }
            }

            // On page 0 this page's item count is used as the page size. With total 45 and 20
            // items, (45 + 20 - 1) / 20 = 64 / 20 = 3 pages; with total 12 and 20 items there is 1
            // page.
            if (pageNumber == 0) {
                if (items.size() > 0) {
                    if (totalTransactions > items.size()) {
                        // round up to cover a partially filled last page
                        totalPages = (totalTransactions + items.size() - 1) / items.size();
                    } else {
                        // only one page with all the items
                        totalPages = 1;
                    }
                } else {
                    totalPages = 0;
                }
            } else {
                // check for one page case only (-1 means the page count is unknown)
                if ((totalTransactions > 0) && (items.size() == totalTransactions)) {
                    totalPages = 1;
                } else if (totalTransactions == 0) {
                    // On a later page, total 0 means no pages. Any other mix, such as total 50
                    // with 20 items on page 2, leaves the count unknown.
                    totalPages = 0;
                }else{
                    totalPages = -1;
                }
            }
        } catch (JSONException e) {
            // JSON access errors, such as a non-integer total, are reported as a parse failure.
            // Errors for single items never reach here because the loop catches them.
            throw new CcmidRequestValidationFailureException(
                    "Unable to parse HistoryResponse.", e);
        } catch (Exception e) {
            // Everything else, for example an exception thrown by DateParser.parse, is wrapped
            // under a second message.
            throw new CcmidRequestValidationFailureException(
                    "Unable to decrypt server data", e);
        }
    }

    /**
     * @deprecated Use {@link #HistoryPageResponse(org.json.JSONObject)} instead.
     */
    @Deprecated
    public HistoryPageResponse(JSONObject json, CryptoContext cryptoCtx)
            throws CcmidException {
        // The crypto context is ignored, and parsing is the same as in the one-argument
        // constructor.
        this(json);
    }

    public HistoryPageResponse() {
        items = new ArrayList<HistoryItem>();
    }

    public ArrayList<HistoryItem> getItems() {
        return items;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getTotalTransactions() {
        return totalTransactions;
    }

    public void setItems(ArrayList<HistoryItem> items) {
        this.items = items;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public void setTotalTransactions(int totalTransactions) {
        this.totalTransactions = totalTransactions;
    }

}
