package fr.selmevo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

/**
 * Fund transfer from a revolving contract (`/fundTransfer/v1/`: legal simulations, simulation,
 * validation) and the marketing offers it may use (`/CustomerMarketingCampaignPricing/V1/`
 * compose). Simulations follow the annuity formula from the amount, the due number and the rate
 * of the chosen modality; validated transfers are kept and draw on the contract's available
 * capital.
 */
final class TransferApi {

    private static final String FT = "/fundTransfer/v1/contracts/(?<contractId>[^/]+)/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** Longest repayment the server grants. */
    static final int MAX_DUE_NUMBER = 60;

    private TransferApi() {
    }

    static void register(StubServer server) {
        server.route("POST", FT + "MandatoryLegalSimulations", r -> legals(r, server.state()));
        server.route("POST", FT + "fundTransfer/simulate", r -> simulate(r, server.state(), false));
        server.route("POST", FT + "fundTransfer/validate", r -> simulate(r, server.state(), true));
        server.route("POST", "/CustomerMarketingCampaignPricing/V1/customers/(?<customerId>[^/]+)/contracts/"
                + "(?<contractId>[^/]+)/marketingCampaignsPricing/compose", r -> compose(r, server.state()));
    }

    /** One repayment schedule: the annuity of the capital over the due number, after the deferral. */
    record Schedule(double amount, int dueNumber, int deferral, double annualPercentageRate, double debitRate,
            double monthly, double last, double interest, double insuranceMonthly, LocalDate firstPaymentDate) {

        /**
         * The nominal debit rate is the one whose monthly compounding gives the annual percentage
         * rate; interest runs on the capital during a deferral and is added to it; the monthly
         * payment is rounded to the cent and the last one pays off what remains.
         */
        static Schedule of(double amount, int dueNumber, int deferral, double annualPercentageRate,
                double insuranceMonthlyRate) {
            double debitRate = round(1200 * (Math.pow(1 + annualPercentageRate / 100, 1.0 / 12) - 1));
            double i = debitRate / 1200;
            double capital = round(amount * Math.pow(1 + i, deferral));
            double monthly = i == 0 ? round(capital / dueNumber) : round(capital * i / (1 - Math.pow(1 + i, -dueNumber)));
            double balance = capital;
            double paid = 0;
            double last = monthly;
            for (int k = 1; k <= dueNumber; k++) {
                double interest = round(balance * i);
                last = k == dueNumber ? round(balance + interest) : monthly;
                balance = round(balance + interest - last);
                paid += last;
            }
            return new Schedule(amount, dueNumber, deferral, annualPercentageRate, debitRate, monthly, last,
                    round(paid - amount), round(amount * insuranceMonthlyRate / 100), TransferApi.firstPaymentDate(deferral));
        }

        double totalInsurance() {
            return round(insuranceMonthly * dueNumber);
        }

        /** A simulation of the legal examples, with or without the borrower insurance. */
        JsonObject legalJson(boolean insured) {
            double premium = insured ? insuranceMonthly : 0;
            JsonObject json = new JsonObject();
            json.addProperty("dueNumber", dueNumber);
            json.addProperty("creditDuration", dueNumber + deferral);
            json.addProperty("monthlyAmount", round(monthly + premium));
            json.addProperty("firstMonthlyAmount", round(monthly + premium));
            json.addProperty("lastMonthlyAmount", round(last + premium));
            if (insured) {
                JsonObject insurance = new JsonObject();
                insurance.addProperty("annualInsuranceEffectiveRate", round(100 * (Math.pow(1 + premium / amount, 12) - 1)));
                insurance.addProperty("firstTotalMonthlyInsuranceAmount", premium);
                insurance.addProperty("totalInsuranceAmount", totalInsurance());
                insurance.add("subscribersInsurance", new JsonArray());
                json.add("insurance", insurance);
            } else {
                json.add("insurance", null);
            }
            double insuranceTotal = insured ? totalInsurance() : 0;
            json.addProperty("totalCostAmount", round(interest + insuranceTotal));
            json.addProperty("totalDueAmount", round(amount + interest + insuranceTotal));
            json.addProperty("totalInterestAmount", interest);
            return json;
        }
    }

    static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** The repayment that the base price list gives an amount: twelve months per started thousand euros. */
    static int standardDueNumber(double amount) {
        return (int) Math.min(MAX_DUE_NUMBER, Math.max(12, 12 * Math.ceil(amount / 1000)));
    }

    /** Payments fall on the 5th; the first one at least a month from today, later by the deferral. */
    static LocalDate firstPaymentDate(int deferral) {
        LocalDate earliest = LocalDate.now().plusMonths(1);
        LocalDate fifth = earliest.withDayOfMonth(5);
        return (fifth.isBefore(earliest) ? fifth.plusMonths(1) : fifth).plusMonths(deferral);
    }

    /** The revolving contract of the path, if the bearer's session belongs to its holder. */
    private static StubState.Contract contract(Request r, StubState state) {
        StubState.Contract k = LoginApi.bearersContract(r, state);
        return k != null && k.revolving ? k : null;
    }

    private static Reply unknown(Request r, StubState state) {
        return LoginApi.sessionOfAccessToken(state, r.bearer()) == null
                ? LoginApi.apiError(401, "401", "Jeton invalide")
                : LoginApi.apiError(404, "CONTRACT_NOT_FOUND", "Contrat inconnu");
    }

    private static Reply legals(Request r, StubState state) {
        StubState.Contract k = contract(r, state);
        if (k == null) {
            return unknown(r, state);
        }
        JsonElement amounts = r.json().get("simulationAmounts");
        if (amounts == null || !amounts.isJsonArray() || amounts.getAsJsonArray().isEmpty()) {
            return LoginApi.apiError(400, "FT_AMOUNTS", "Montants de simulation absents");
        }
        JsonObject band = new JsonObject();
        band.addProperty("rateType", "FIXE");
        band.addProperty("startDate", k.openingDate.toString());
        band.addProperty("endDate", "9999-12-31");
        band.addProperty("minCreditAmount", 0.0);
        band.addProperty("maxCreditAmount", k.creditAmount);
        JsonArray list = new JsonArray();
        for (JsonElement element : amounts.getAsJsonArray()) {
            double amount = element.getAsDouble();
            Schedule s = Schedule.of(amount, standardDueNumber(amount), 0, k.annualRate, state.transfer.insuranceMonthlyRate);
            band.addProperty("annualDebitrate", s.debitRate());
            band.addProperty("annualGlobalEffectiveRate", s.annualPercentageRate());
            JsonArray bands = new JsonArray();
            bands.add(band.deepCopy());
            JsonObject json = new JsonObject();
            json.addProperty("amountRequested", amount);
            json.addProperty("deferralMonthNumber", 0);
            json.addProperty("dueDay", s.firstPaymentDate().getDayOfMonth());
            json.addProperty("firstPaymentDate", s.firstPaymentDate().toString());
            json.addProperty("isFixedRate", true);
            json.addProperty("annualDebitRate", s.debitRate());
            json.addProperty("annualGlobalEffectiveRate", s.annualPercentageRate());
            json.addProperty("contractFeesAmount", 0.0);
            json.addProperty("isBorrowerInsured", true);
            json.addProperty("isCoborrowerInsured", false);
            json.add("priceListCodeData", bands);
            json.add("simulationRequested", s.legalJson(true));
            json.add("simulationWithoutInsurance", s.legalJson(false));
            list.add(json);
        }
        JsonObject body = new JsonObject();
        body.addProperty("oriasNumber", "07 023 262");
        body.add("listSimulation", list);
        return Reply.json(200, body);
    }

    /** Simulates a transfer, or validates it: the transfer is kept and the available capital drops. */
    private static Reply simulate(Request r, StubState state, boolean validate) {
        StubState.Contract k = contract(r, state);
        if (k == null) {
            return unknown(r, state);
        }
        JsonObject body = r.json();
        if (!body.has("amount") || body.get("amount").isJsonNull()) {
            return LoginApi.apiError(400, "FT_AMOUNT", "Montant absent");
        }
        double amount = body.get("amount").getAsDouble();
        Integer dueNumber = body.has("dueNumber") && !body.get("dueNumber").isJsonNull() ? body.get("dueNumber").getAsInt() : null;
        String code = r.field("marketingPracticeCode");
        TransferState.Offer offer = null;
        if (code != null) {
            offer = state.transfer.offers.getOrDefault(k.contractId, List.of()).stream()
                    .filter(o -> o.id.equals(code) && o.validOn(LocalDate.now())).findFirst().orElse(null);
            if (offer == null) {
                return LoginApi.apiError(400, "FT_OFFER", "Offre inconnue ou expirée");
            }
        }
        if (offer != null && offer.special()) {
            if (amount < offer.minCreditAmount || amount > offer.maxCreditAmount) {
                return LoginApi.apiError(400, "FT_OFFER_AMOUNT", "Montant hors de l'offre");
            }
            if (dueNumber == null || dueNumber < offer.minDueNumber || dueNumber > offer.maxDueNumber) {
                return LoginApi.apiError(400, "FT_OFFER_DUE_NUMBER", "Nombre d'échéances hors de l'offre");
            }
        } else if (dueNumber != null && (dueNumber < 1 || dueNumber > MAX_DUE_NUMBER)) {
            return LoginApi.apiError(400, "FT_DUE_NUMBER", "Nombre d'échéances invalide");
        }
        synchronized (k) {
            if (amount <= 0 || amount > k.balanceAmount) {
                return LoginApi.apiError(400, "FT_AMOUNT", "Montant supérieur au disponible");
            }
            Schedule s = Schedule.of(amount, dueNumber != null ? dueNumber : standardDueNumber(amount),
                    offer != null && !offer.special() ? offer.deferredMonthNumber : 0,
                    offer != null && offer.special() ? offer.annualPercentageRate : k.annualRate,
                    state.transfer.insuranceMonthlyRate);
            double monthly = round(s.monthly() + s.insuranceMonthly());
            JsonObject json = new JsonObject();
            json.addProperty("utilizationAmount", amount);
            json.addProperty("monthlyPaymentAmount", monthly);
            json.addProperty("dueNumber", s.dueNumber());
            json.addProperty("amountOfTotalCostWithInsurance", round(s.interest() + s.totalInsurance()));
            json.addProperty("amountOfLastDueDateWithInsurance", round(s.last() + s.insuranceMonthly()));
            json.addProperty("amountOfFirstMonthlyInsurance", s.insuranceMonthly());
            json.addProperty("annualPercentageRateOfCharge", s.annualPercentageRate());
            json.addProperty("annualDebitRate", s.debitRate());
            json.addProperty("firstPaymentDate", s.firstPaymentDate().toString());
            json.addProperty("totalInsuranceAmount", s.totalInsurance());
            json.addProperty("newGlobalMonthlyPaymentAmount", round(k.monthlyPaymentAmount + monthly));
            json.addProperty("oldGlobalMonthlyPaymentAmount", k.monthlyPaymentAmount);
            if (validate) {
                String iban = CustomerDataApi.accountIban(LoginApi.sessionOfAccessToken(state, r.bearer()).customerId);
                json.addProperty("maskedIban", iban.substring(0, 4) + "*".repeat(iban.length() - 8) + iban.substring(iban.length() - 4));
                state.transfer.transfers.add(new TransferState.Transfer(k.contractId, amount, s.dueNumber(), code, monthly));
                k.balanceAmount = round(k.balanceAmount - amount);
                k.monthlyPaymentAmount = round(k.monthlyPaymentAmount + monthly);
            }
            return Reply.json(200, json);
        }
    }

    /** The offers valid on the given day for the contract, within the amount and due number asked, if any. */
    private static Reply compose(Request r, StubState state) {
        StubState.Session session = LoginApi.sessionOfAccessToken(state, r.bearer());
        if (session == null || !session.customerId.equals(r.path("customerId"))) {
            return LoginApi.apiError(401, "401", "Jeton invalide");
        }
        StubState.Contract k = contract(r, state);
        if (k == null) {
            return unknown(r, state);
        }
        JsonObject body = r.json();
        LocalDate day;
        try {
            day = LocalDate.parse(r.field("date") == null ? "" : r.field("date"), DAY);
        } catch (DateTimeParseException e) {
            return LoginApi.apiError(400, "MCP_DATE", "Date absente ou invalide");
        }
        if (!"RevolvingDerogatory".equals(r.field("type"))) {
            return LoginApi.apiError(400, "MCP_TYPE", "Type d'offre inconnu");
        }
        Double amount = body.has("amount") && !body.get("amount").isJsonNull() ? body.get("amount").getAsDouble() : null;
        Integer dueNumber = body.has("dueNumber") && !body.get("dueNumber").isJsonNull() ? body.get("dueNumber").getAsInt() : null;
        JsonArray list = new JsonArray();
        for (TransferState.Offer o : state.transfer.offers.getOrDefault(k.contractId, List.of())) {
            if (!o.validOn(day) || o.special() && (amount != null && (amount < o.minCreditAmount || amount > o.maxCreditAmount)
                    || dueNumber != null && (dueNumber < o.minDueNumber || dueNumber > o.maxDueNumber))) {
                continue;
            }
            list.add(offerJson(o));
        }
        JsonObject json = new JsonObject();
        json.add("pricingListFinal", list);
        return Reply.json(200, json);
    }

    private static JsonObject offerJson(TransferState.Offer o) {
        JsonObject json = new JsonObject();
        json.addProperty("id", o.id);
        json.addProperty("label", o.label);
        json.addProperty("customerTargetingDate", o.creationDate.format(DAY));
        json.addProperty("creationDate", o.creationDate.format(DAY));
        json.addProperty("expirationDate", o.expirationDate.format(DAY));
        json.addProperty("contactType", "APP");
        json.addProperty("contactTypeLabel", "Application");
        json.add("contactAmount", null);
        json.addProperty("mediaCode", "MOB");
        json.addProperty("priceCode", o.special() ? o.scaleCode : o.offerId);
        json.addProperty("offerId", o.offerId);
        json.addProperty("scaleCode", o.scaleCode);
        json.addProperty("radicalScaleCode", o.scaleCode);
        json.addProperty("monthlyPaymentCalculationMode", "ANNUITY");
        json.addProperty("deferredMonthNumber", o.special() ? null : o.deferredMonthNumber);
        json.addProperty("animationOfferType", o.special() ? "TAUX" : "REPORT");
        json.addProperty("isDerogatory", true);
        json.addProperty("nature", o.special() ? "SPECIAL" : "DEFERRED");
        JsonArray rates = new JsonArray();
        if (o.special()) {
            JsonObject rate = new JsonObject();
            rate.addProperty("minCreditAmount", o.minCreditAmount);
            rate.addProperty("maxCreditAmount", o.maxCreditAmount);
            rate.addProperty("minDueNumber", o.minDueNumber);
            rate.addProperty("maxDueNumber", o.maxDueNumber);
            Schedule s = Schedule.of(o.minCreditAmount, o.minDueNumber, 0, o.annualPercentageRate, 0);
            rate.addProperty("annualDebitRate", s.debitRate());
            rate.addProperty("annualPercentageRate", o.annualPercentageRate);
            rate.addProperty("agiosAmount", s.interest());
            rate.addProperty("managementFeesRate", 0.0);
            rates.add(rate);
        }
        json.add("rateList", rates);
        return json;
    }
}
