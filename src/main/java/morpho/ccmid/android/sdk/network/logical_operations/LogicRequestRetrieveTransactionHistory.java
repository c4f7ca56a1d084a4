package morpho.ccmid.android.sdk.network.logical_operations;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import morpho.ccmid.android.sdk.network.NetworkParameter;
import morpho.ccmid.android.sdk.network.modules.GetTransactionHistoryResponseModule;
import morpho.ccmid.android.sdk.network.responses.HistoryPageResponse;
import morpho.ccmid.api.error.exceptions.CcmidException;

/**
 * Logic request to retrieve an history of transactions.
 *
 */
public class LogicRequestRetrieveTransactionHistory extends AbstractLogicRequest<List<HistoryPageResponse>> {

    /**
     * Default constructor.
     */
    public LogicRequestRetrieveTransactionHistory() {
    }

    /**
     * Retrieves transaction history pages.
     *
     * @param param Parameters containing :
     *              - A context.
     *              - A {@link Bundle} containing :
     *              - The APP_INSTANCE_SESSION_ID.
     *              - optionally, The PAGE to be requested from the history. If absent, all pages are retrieved.
     *              - optionally, The SORT_DESCENDING for the query of the history. Default: false.
     * @return the information containing the transactions retrieved.
     */
    @Override
    public List<HistoryPageResponse> execute(NetworkParameter param) throws CcmidException {
        final Context context = param.getContext();
        final Bundle data = param.getBundle();

        if (!data.containsKey("APP_INSTANCE_SESSION_ID")) {
            throw new IllegalArgumentException("You must add the key: APP_INSTANCE_SESSION_ID");
        }
        ArrayList<HistoryPageResponse> historyPages = new ArrayList<>();
        onPrepare(context);

        // -1 marks "no PAGE given" and selects fetch-all mode; a caller passing PAGE = -1
        // explicitly gets the same fetch-all behaviour.
        int page = -1;
        int pagesToRetrieve = -1;
        boolean isSortDescending = false;

        if (data.containsKey("PAGE")) {
            page = data.getInt("PAGE");
        }

        if (data.containsKey("SORT_DESCENDING")) {
            isSortDescending = data.getBoolean("SORT_DESCENDING");
        }

        // Fetch-all mode: the first request returns page 0 (PAGE absent), whose total page count
        // drives the loop.
        if (page == -1) {
            GetTransactionHistoryResponseModule
                    getTransactionHistoryResponseModule =
                    new GetTransactionHistoryResponseModule(context);

            HistoryPageResponse firstHistoryPage = getTransactionHistoryResponseModule.fetchHistoryPage(param);

            //Let's get one of the attributes of the HistoryPage to know how many pages to retrieve
            pagesToRetrieve = firstHistoryPage.getTotalPages();

            // When the server reports zero or fewer pages, even the first page is dropped and an
            // empty list is returned.
            if (pagesToRetrieve > 0) {
                historyPages.add(firstHistoryPage);
            }

            if (pagesToRetrieve > 1) {
                /*Let's get the rest of things */
                for (int pageN = 1; pageN < pagesToRetrieve; pageN++) {
                    param.getBundle().putInt("PAGE", pageN);
                    GetTransactionHistoryResponseModule historyResponseModule = new GetTransactionHistoryResponseModule(context);
                    HistoryPageResponse historyPage =
                            historyResponseModule.fetchHistoryPage(param);
                    historyPages.add(historyPage);
                }
            }
        } else {
            // Rewrites the same values just read, with SORT_DESCENDING defaulting to false when it
            // was absent.
            data.putBoolean("SORT_DESCENDING", isSortDescending);
            data.putInt("PAGE", page);

            param.setBundle(data);
            GetTransactionHistoryResponseModule
                    getTransactionHistoryResponseModule =
                    new GetTransactionHistoryResponseModule(context);

            HistoryPageResponse retrptionModule =
                    getTransactionHistoryResponseModule.fetchHistoryPage(param);

            historyPages.add(retrptionModule);
        }

        return historyPages;

    }
}
