package fr.selmevo.stub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the fund-transfer and marketing-pricing servers know beyond the contracts: the marketing
 * offers made on each revolving contract, the customers' bank accounts, the borrower insurance
 * and the transfers validated so far.
 */
public final class TransferState {

    /** A marketing offer on one contract: a special rate or a deferred first payment. */
    public static final class Offer {
        public String id;
        public String label;
        public LocalDate creationDate;
        public LocalDate expirationDate;
        /** Special rate: its scale code; null for a deferral offer. */
        public String scaleCode;
        /** Deferral: the offer id and the number of months before the first payment. */
        public String offerId;
        public int deferredMonthNumber;
        /** Special rate: the amounts and due numbers it accepts, and its annual percentage rate. */
        public int minCreditAmount;
        public int maxCreditAmount;
        public int minDueNumber;
        public int maxDueNumber;
        public double annualPercentageRate;

        public boolean special() {
            return scaleCode != null;
        }

        public boolean validOn(LocalDate day) {
            return !day.isBefore(creationDate) && !day.isAfter(expirationDate);
        }
    }

    /** A transfer the server accepted. */
    public record Transfer(String contractId, double amount, int dueNumber, String offerId, double monthlyPayment) {
    }

    /** Offers by contract id. */
    public final Map<String, List<Offer>> offers = new ConcurrentHashMap<>();
    /** Borrower insurance: monthly premium as a percentage of the amount transferred. */
    public volatile double insuranceMonthlyRate = 0.05;
    public final List<Transfer> transfers = Collections.synchronizedList(new ArrayList<>());

    /** Seed: Jeanne's revolving contract has a special-rate offer and a three-month deferral. */
    static TransferState seeded() {
        TransferState state = new TransferState();
        LocalDate today = LocalDate.now();
        Offer special = new Offer();
        special.id = "OFF-TAUX-59";
        special.label = "Taux promotionnel";
        special.creationDate = today.minusDays(10);
        special.expirationDate = today.plusDays(50);
        special.scaleCode = "BAREME-59";
        special.minCreditAmount = 500;
        special.maxCreditAmount = 1500;
        special.minDueNumber = 6;
        special.maxDueNumber = 24;
        special.annualPercentageRate = 5.9;
        Offer deferred = new Offer();
        deferred.id = "OFF-REPORT-3";
        deferred.label = "Premier remboursement différé";
        deferred.creationDate = today.minusDays(10);
        deferred.expirationDate = today.plusDays(50);
        deferred.offerId = "REPORT3";
        deferred.deferredMonthNumber = 3;
        state.offers.put("4000100001", Collections.synchronizedList(new ArrayList<>(List.of(special, deferred))));
        return state;
    }
}
