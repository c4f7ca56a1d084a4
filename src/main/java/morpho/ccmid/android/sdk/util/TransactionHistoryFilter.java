/*
 * An immutable set of optional history criteria handed to retrieveTransactionHistory. Each
 * criterion is a final field where null means unset; its hasFilterBy method tests that field for
 * null, and its getter throws for null. The constructor checks the date range once, copies dates
 * in, and the date getters copy them out, so no caller can change the range after that check.
 */
package morpho.ccmid.android.sdk.util;

import java.util.Date;

import morpho.ccmid.sdk.data.TransactionStatus;
import morpho.ccmid.sdk.data.TransactionType;

/**
 * Optional criteria of a transaction history query. A criterion left null does not filter; each
 * getter throws NoSuchFieldException when its criterion is not set, so check the matching
 * hasFilterBy method first.
 */
public class TransactionHistoryFilter {

    private final String appInstanceId;
    private final TransactionType transactionType;
    private final TransactionStatus transactionStatus;
    private final Date startDate;
    private final Date endDate;

    /**
     * @param appInstanceId only transactions of this application instance, or null
     * @param transactionType only transactions of this type, or null
     * @param transactionStatus only transactions in this status, or null
     * @param startDate only transactions from this date on, or null
     * @param endDate only transactions up to this date, or null
     */
    public TransactionHistoryFilter(String appInstanceId, TransactionType transactionType, TransactionStatus transactionStatus, Date startDate, Date endDate) {
        // Equal dates pass because after is strict, giving a one-instant range; if either date is
        // null the check is skipped and that side stays open.
        if (startDate != null && endDate != null && startDate.after(endDate)) {
            throw new IllegalArgumentException("The start date may not be after the end date");
        }
        // The string and the enum values are stored as they are; only the dates need copies.
        this.appInstanceId = appInstanceId;
        this.transactionType = transactionType;
        this.transactionStatus = transactionStatus;
        // Dates are mutable, so copies are kept.
        this.startDate = startDate != null ? new Date(startDate.getTime()) : null;
        this.endDate = endDate != null ? new Date(endDate.getTime()) : null;
    }

    public boolean hasFilterByAppInstanceId() {
        return appInstanceId != null;
    }

    public boolean hasFilterByTransactionType() {
        return transactionType != null;
    }

    public boolean hasFilterByTransactionStatus() {
        return transactionStatus != null;
    }

    public boolean hasFilterByStartDate() {
        return startDate != null;
    }

    public boolean hasFilterByEndDate() {
        return endDate != null;
    }

    /**
     * The field is returned as it is; only the dates need a copy.
     */
    public String getAppInstanceId() throws NoSuchFieldException {
        if (appInstanceId == null) {
            throw new NoSuchFieldException("No application instance filter");
        }
        return appInstanceId;
    }

    public TransactionType getTransactionType() throws NoSuchFieldException {
        if (transactionType == null) {
            throw new NoSuchFieldException("No transaction type filter");
        }
        return transactionType;
    }

    public TransactionStatus getTransactionStatus() throws NoSuchFieldException {
        if (transactionStatus == null) {
            throw new NoSuchFieldException("No transaction status filter");
        }
        return transactionStatus;
    }

    public Date getStartDate() throws NoSuchFieldException {
        if (startDate == null) {
            throw new NoSuchFieldException("No start date filter");
        }
        // A fresh copy, so the caller cannot shift the stored start date and undo the range
        // checked in the constructor.
        return new Date(startDate.getTime());
    }

    public Date getEndDate() throws NoSuchFieldException {
        if (endDate == null) {
            throw new NoSuchFieldException("No end date filter");
        }
        // Copied for the same reason as getStartDate.
        return new Date(endDate.getTime());
    }
}
