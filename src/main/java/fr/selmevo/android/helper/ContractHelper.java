/*
 * Gives static helpers that map contract and card product codes to color, background, text color,
 * name and icon resources, and that format amounts, percents, card numbers and contract numbers
 * for display. Resource lookups go through ContractRes maps with a fixed fallback for codes the
 * map lacks. Amount formatting uses shared DecimalFormat patterns and Spanny to attach
 * superscript, half-size or bold spans.
 */
package fr.selmevo.android.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import androidx.core.content.ContextCompat;

import fr.selmevo.android.R;
import fr.selmevo.android.data.constants.ContractRes;
import fr.selmevo.android.data.model.realm.AuthorizedTransactions;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.realm.TechnicalManagementAccountType;
import fr.selmevo.android.v3.util.widget.Spanny;

import java.text.DecimalFormat;

/**
 * Utils to help calculate and display values for contracts, displayed in different
 * views
 */
public final class ContractHelper {

    /**
     * Shared instances built with the default locale's symbols; amountFormat keeps two decimals
     * with grouping, integerFormat rounds to whole units with grouping.
     */
    private static final DecimalFormat amountFormat = new DecimalFormat("###,##0.00");
    private static final DecimalFormat integerFormat = new DecimalFormat("###,##0");
    /**
     * percentFormat always shows three decimals; rateFormat drops zero decimals and has no
     * grouping, so 1500.0 prints as 1500 and 2.5 as 2.5.
     */
    private static final DecimalFormat percentFormat = new DecimalFormat("0.000");
    private static final DecimalFormat rateFormat = new DecimalFormat("#0.##");

    public static boolean isCragileProduct(String productCode) {
        return "CRAGILE".equals(productCode);
    }

    /**
     * A null contract or null product gives null instead of throwing.
     */
    public static String getRevolvingProductType(RevolvingContract contract) {
        return contract == null || contract.getProduct() == null ? null : contract.getProduct().getType();
    }

    public static ColorStateList getColorStateList(Context context, String productCode) {
        return ContextCompat.getColorStateList(context, getContractColorRes(productCode));
    }

    public static ColorStateList getContractColorStateList(Context context, RevolvingContract contract) {
        String contractProductType = getRevolvingProductType(contract);
        return ContextCompat.getColorStateList(context, getContractColorRes(contractProductType));
    }

    public static String getLoanProductType(LoanContract contract) {
        return contract == null || contract.getProduct() == null ? null : contract.getProduct().getType();
    }

    /**
     * Codes missing from ContractRes.colors fall back to the contract_orange color; the next three
     * lookups follow the same pattern with their own fallback.
     */
    public static int getContractColorRes(String productCode) {
        return ContractRes.colors.getOrDefault(productCode, R.color.contract_orange);
    }

    public static int getContractBackgroundRes(String productCode) {
        return ContractRes.backgrounds.getOrDefault(productCode, R.drawable.contract_revolving_selmevo_background);
    }

    public static int getTextColorRes(String productCode) {
        return ContractRes.textColors.getOrDefault(productCode, R.color.white);
    }

    /**
     * Reads the same cardNames map as getCardNameRes, but without its CRAGILE product cases.
     */
    public static int getEmptyStringRes(String productCode) {
        return ContractRes.cardNames.getOrDefault(productCode, R.string.global_empty_string_id);
    }

    public static boolean isRoubaixAccount(RevolvingContract contract) {
        return contract != null && TechnicalManagementAccountType.ROUBAIX == contract.getTechnicalManagementAccountTypeEnum();
    }

    /**
     * For CRAGILE codes two product labels pick fixed names and any other falls through to the
     * map; product must then be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    public static int getCardNameRes(String productCode, String product) {
        if (isCragileProduct(productCode)) {
            switch (product) {
                case "1ER SELMEVO":
                    return R.string.soclear_card_name_selmevo_premier;
                case "CBI SELMEVO":
                    return R.string.soclear_card_name_selmevo_classique;
                default:
                    return ContractRes.cardNames.getOrDefault(productCode, R.string.global_empty_string_id);
            }
        }
        return ContractRes.cardNames.getOrDefault(productCode, R.string.global_empty_string_id);
    }

    public static int getCardIconRes(String productCode, String scheme, String product) {
        int iconRes;
        // Compares case-insensitively, so visa and VISA both give the Visa icon and any other
        // scheme the Mastercard one; a null scheme throws NullPointerException.
        if (scheme.toUpperCase().equals("VISA")) {
            iconRes = R.drawable.ic_cb_generique_visa;
        } else {
            iconRes = R.drawable.ic_cb_generique_mastercard;
        }
        // A matching CRAGILE product label wins over everything; otherwise a cardIcons entry for
        // the code replaces the scheme icon.
        if (isCragileProduct(productCode)) {
            switch (product) {
                case "1ER SELMEVO":
                    return R.drawable.ic_cb_selmevo_premier;
                case "CBI SELMEVO":
                    return R.drawable.ic_cb_selmevo;
                default:
                    return ContractRes.cardIcons.getOrDefault(productCode, iconRes);
            }
        }
        return ContractRes.cardIcons.getOrDefault(productCode, iconRes);
    }

    /**
     * integerFormat rounds the cents away, e.g. 1234.6 gives 1235 with the locale's grouping, then
     * the euro sign, set as a half-size superscript when asked.
     */
    public static Spanny formatEuro(double amount, boolean superscript) {
        Spanny spanny = new Spanny(integerFormat.format(amount));
        if (superscript) {
            spanny.append("€", new SuperscriptSpan(), new RelativeSizeSpan(0.5f));
        } else {
            spanny.append("€");
        }
        return spanny;
    }

    // Hidden digits become '*' and the number is grouped by four
    public static String formatCardNumber(String cardNumber) {
        // Only spaces are removed and only uppercase X is masked, e.g. 4970 XXXX XXXX 1234 becomes
        // 4970 **** **** 1234; a null number throws NullPointerException.
        String digits = cardNumber.replace(" ", "").replace('X', '*');
        StringBuilder formatted = new StringBuilder();
        for (int index = 0; index < digits.length(); index++) {
            // A space goes before every fourth character except the first, so none leads or
            // trails.
            if (index % 4 == 0 && index > 0) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(index));
        }
        return formatted.toString();
    }

    public static Spanny formatAmountWithCents(double amount, boolean bold) {
        // The amount is rounded to whole cents first, so -3.75 splits into -3 and 75 cents; the sign
        // is kept on the integer part, shown as "-0" when only cents remain.
        long totalCents = Math.round(Math.abs(amount) * 100);
        double intPart = (amount < 0 && totalCents > 0 ? -1.0 : 1.0) * (totalCents / 100);
        // A fraction like 0.996 rounds to 100 cents and carries into the integer part.
        int cents = (int) (totalCents % 100);
        // formatCents pads to two digits, so 1234.05 ends in ,05 € as a half-size superscript
        // after the bold or plain integer part.
        Spanny centsSpanny = new Spanny(formatCents(cents), new SuperscriptSpan(), new RelativeSizeSpan(0.5f));
        if (bold) {
            return new Spanny(integerFormat.format(intPart), new StyleSpan(Typeface.BOLD)).append(centsSpanny);
        } else {
            return new Spanny(integerFormat.format(intPart)).append(centsSpanny);
        }
    }

    public static Spanny formatEuroAmount(double amount) {
        return (new Spanny(amountFormat.format(amount), new StyleSpan(Typeface.BOLD))).append("€");
    }

    public static Spanny formatAmount(double amount, boolean bold) {
        if (bold) {
            return new Spanny(amountFormat.format(amount), new StyleSpan(Typeface.BOLD));
        } else {
            return new Spanny(amountFormat.format(amount));
        }
    }

    public static Spanny formatAmountOptionalDecimals(double amount) {
        Spanny spannableString;
        // Whole finite values use rateFormat, e.g. 42.0 gives 42; fractions, infinities and NaN,
        // which never equals its floor, use amountFormat, e.g. 3.5 gives 3.50.
        if (amount == Math.floor(amount) && !Double.isInfinite(amount)) {

            spannableString = new Spanny(rateFormat.format(amount));
        } else {

            spannableString = new Spanny(amountFormat.format(amount));
        }
        return spannableString;
    }

    public static String formatPercent(double percent) {
        return percentFormat.format(percent) + "%";
    }

    /**
     * String.format uses the default locale, and %02d pads single digits, e.g. 7 gives ,07 €.
     */
    public static String formatCents(int cents) {
        return String.format(",%02d €", cents);
    }

    /**
     * A null or empty id gives an empty string rather than a bare prefix.
     */
    public static String formatContractNumber(String contractId) {
        return TextUtils.isEmpty(contractId) ? "" : "N° " + contractId;
    }

    /**
     * Null means no authorization; otherwise any one of the four flags is enough.
     */
    public static boolean hasAnyAuthorization(AuthorizedTransactions authorizedTransactions) {
        return authorizedTransactions != null &&
                (authorizedTransactions.getFundTransferAuthorized() ||
                        authorizedTransactions.getExpensesDistributionAuthorized() ||
                        authorizedTransactions.getCapitalGainAuthorized() ||
                        authorizedTransactions.getMonthlyPaymentPauseAuthorized());
    }

    public static boolean isMonthlyPaymentPauseAuthorized(AuthorizedTransactions authorizedTransactions) {
        return authorizedTransactions != null && authorizedTransactions.getMonthlyPaymentPauseAuthorized();
    }

    /**
     * True only for one fixed contract id; null gives false.
     */
    public static boolean isSpecialCode(String contractId) {
        return "00001052".equals(contractId);
    }

    /**
     * The name follows releve_<contractId>_yyyy_MM_dd.pdf; a null statement date leaves the date
     * part empty, while a null contract throws NullPointerException.
     */
    public static String buildStatementFileName(RevolvingContract contract) {
        return "releve_" + contract.getContractId() + "_" + DateHelper.formatFileDate(contract.getLastStatementDate()) + ".pdf";
    }
}
