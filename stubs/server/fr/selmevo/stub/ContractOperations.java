package fr.selmevo.stub;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the stub keeps of the operations on one contract that the legacy screens offer (capital
 * gain, payment pause, expenses distribution, arbitration, card): the contract's settings and what
 * the customer validated. LegacyOperations reads and changes it.
 */
public final class ContractOperations {

    /** A card purchase of the last 30 days, which the customer may choose how to repay. */
    public static final class Purchase {
        public String purchaseId;
        public LocalDate date;
        public double amount;
        public String label;
        /** "ONUS" for a purchase with a partner merchant, else null. */
        public String purchaseType;
        /** "PURCHASE" or "WITHDRAWAL". */
        public String transactionType = "PURCHASE";
        /** The id of the payment option the customer chose, or null while not arbitrated. */
        public Integer chosenOptionId;
    }

    /** "EVRY" or "ROUBAIX": the centre managing the account. */
    public String managementAccount = "EVRY";
    /** Revolving: the highest credit line a capital gain may reach. */
    public double maxCreditAmount = 6000;
    /** Capital gain amounts asked for, oldest first; one pending request blocks another. */
    public final List<Double> capitalGainRequests = Collections.synchronizedList(new ArrayList<>());
    /** The due date a validated payment pause postponed, or null. */
    public LocalDate pausedDueDate;
    /** Expenses of the last settlement that may be split between cash and credit (0: none). */
    public double expensesTotalAmount;
    /** The numbers of instalments offered for the credit part. */
    public List<Integer> dueNumbers = List.of(3, 4, 10);
    /** The validated split (the app's ContractRevolvingDistributionChoice), or null. */
    public JsonObject distributionChoice;
    /** ROUBAIX: expenses of the last month (M-1) and of the current month (M) that may be arbitrated. */
    public double lastMonthExpenses;
    public double currentMonthExpenses;
    public boolean lastMonthArbitrated;
    public boolean currentMonthArbitrated;
    /** The credit card of the contract, or null id when it has none. */
    public String cardId;
    public String cardLabel;
    public String cardTransmitter;
    /** "CARD_SENT" until the customer activates it, then "CARD_ACTIVATED". */
    public String cardStatus;
    /** Path on the stub's origin of the card's advantages page, or null. */
    public String benefitsPath;
    public final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());
}
