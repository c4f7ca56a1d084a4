/*
 * Sends page-view hits to the Eulerian analytics SDK, carrying page, product and simulation data
 * as string pairs. Most public methods build an EAProperties.Builder keyed on a page string, add
 * urlp, the customer UID, site, login flags and extra map entries, then pass it to sendProperties.
 * That method adds the fields common to every hit, tracks only while the stored user consent is
 * on, and logs and swallows any exception. customerCode and appUserId are static state read at
 * send time, so set them before the hits that should carry them. Product helpers turn product
 * codes and contract data into resource strings and reuse the generic senders.
 */
package fr.selmevo.android.analytics.eulerian;

import android.content.res.Resources;
import android.text.TextUtils;

import com.eulerian.android.sdk.EAProperties;
import com.eulerian.android.sdk.EAnalytics;

import com.calrovia.push.R;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.util.custom.EasyHashMap;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import timber.log.Timber;

public final class EulerianHelper {

    /**
     * Read at send time. When non-empty it becomes the builder UID, and in sendPageWithParams,
     * sendPageWithUrl and sendPageWithBypass it also sets rtgcustomer to "1". Null or empty gives
     * no UID and "0" there.
     */
    private static String customerCode;
    /**
     * Sent as rtgappuserid by sendProperties on every consented hit, so it should be set before
     * tracking begins.
     */
    private static String appUserId;

    public static void setCustomerCode(String customerCode) {
        EulerianHelper.customerCode = customerCode;
    }

    public static void setAppUserId(String appUserId) {
        EulerianHelper.appUserId = appUserId;
    }

    /**
     * Sends the fixed securicle page: sector "securicle", urlp "/securicle", and url only as
     * rtgpagename. Different url values therefore share one sector and one urlp.
     */
    public static void sendPageView(boolean isLogged,
                                    String url,
                                    String didomiIabTcString) {
        // Secteur de collecte = securicle
        final EAProperties.Builder builder = new EAProperties.Builder<>("securicle")
                .set("urlp", "/securicle");
        // The UID is set only for a non-empty customerCode, so anonymous sessions go out without
        // one.
        if(!TextUtils.isEmpty(customerCode)) {
            builder.setUID(customerCode);
        }
        // Here rtglogged and rtgcustomer both follow isLogged, so a logged hit gives "1" for both.
        // The pg-based senders derive rtgcustomer from customerCode instead.
        builder.set("rtgsite", "app")
                .set("rtgpg", "securicle")
                // Page avec personne Logué
                .set("rtglogged", isLogged ? "1" : "0")
                .set("rtgcustomer", isLogged ? "1" : "0")
                .set("rtgpagename", url);
        // Étape optionnelle
        if(!TextUtils.isEmpty(didomiIabTcString)) {
            // The consent string is stored under rtgstep. sendLoggedPage passes null, so its hits
            // carry no rtgstep key.
            builder.set("rtgstep", didomiIabTcString);
        }
        sendProperties(builder);
    }

    /**
     * Last step shared by every sender. It adds the environment, random, first-launch lookup,
     * timezone, locale and app user fields, plus optional push fields, then tracks the hit.
     */
    private static void sendProperties(EAProperties.Builder builder) {
        try{
            // Consent gate: while PrefHelper.getUserConsent() is false, the built properties are
            // dropped and nothing reaches the SDK.
            if(PrefHelper.getUserConsent()) {
                // A null builder is skipped silently, with no hit and no log.
                if (builder != null) {
                    // Environnement de collecte = production
                    builder.set("rtgenvironnement", "prod")
                            // Nombre random (0 à 1) obligatoire 
                            .set("ea-rnd", Double.toString(new SecureRandom().nextDouble()))
                            // rtguidlookup
                            .set("ea-uid-lookup", getUidLookup())
                            // Timezone de l'app
                            .set("rtgtimezone", getTimezone())
                            // Locale de l'app, Device locale
                            .set("rtgdevicelocale", "fr_FR")
                            .set("rtgappuserid", appUserId);
                    // Jeton de push notification présent
                    if (PrefHelper.getFcmToken() != null && !PrefHelper.getFcmToken().isEmpty()) {
                        // Push fields are added only for a non-null, non-empty FCM token.
                        // rtgpushoptinsystem is "2" when notifications are enabled in prefs and
                        // "1" otherwise.
                        builder.set("rtgpushtoken", PrefHelper.getFcmToken())
                                // Collecte des jetons de push notification
                                .set("rtgpushtokentype", "prod")
                                // Opt-in système des notifications
                                .set("rtgpushoptinsystem", PrefHelper.isUseNotifications() ? "2" : "1");
                    }
                    // build() turns the accumulated keys into the properties that the shared SDK
                    // instance tracks. Anything thrown here or above falls to the catch below.
                    EAnalytics.getInstance().track(builder.build());
                }
            }
        } catch(Exception e){
            // Any exception from prefs, builder or SDK is logged through Timber and not rethrown,
            // so a tracking failure never interrupts the calling code.
            Timber.e(e);
        }
    }

    /**
     * Sends a hit whose sector is url, with enotrack "1" and no urlp, UID or login keys. It still
     * passes the consent gate and receives the shared fields; a null or empty url sends nothing.
     */
    public static void sendNoTrackPage(String url) {
        if (!TextUtils.isEmpty(url))
            sendProperties(new EAProperties.Builder<>(url).set("enotrack", "1"));
    }

    /**
     * Generic sender: pg sets the sector and urlp, idcat the optional rtgidcat, pagename the
     * rtgpg, and datas any extra keys. For example, pg "virement" gives urlp "/virement", while
     * "/virement" is kept as is.
     */
    @Deprecated
    public static void sendPageWithParams(Resources res, String pg,
                                          String idcat, String pagename,
                                          boolean rtglogged, Map<String, String> datas) {
        // A null or empty pg sends nothing and ignores datas.
        if (!TextUtils.isEmpty(pg)) {
            final EAProperties.Builder builder =
                    new EAProperties.Builder<>(pg).set("urlp", pg.startsWith("/") ? pg : "/" + pg);
            if(!TextUtils.isEmpty(customerCode)) {
                builder.setUID(customerCode);
            }
            builder.set("rtgsite", "app");
            if (!TextUtils.isEmpty(idcat)) {
                builder.set("rtgidcat", idcat);
            }
            // rtgcustomer depends only on customerCode being set, independently of the rtglogged
            // argument.
            builder.set("rtgpg", pagename)
                    .set("rtglogged", rtglogged ? "1" : "0")
                    .set("rtgcustomer", TextUtils.isEmpty(customerCode) ? "0" : "1");

            // Extra entries are set after the fixed keys, and a null map adds nothing.
            if (datas != null) {
                for (Map.Entry<String,String> entry : datas.entrySet()) {
                    builder.set(entry.getKey(), entry.getValue());
                }
            }
            sendProperties(builder);
        }
    }

    /**
     * Shortcut to sendPageView without a consent string, so no rtgstep is sent.
     */
    public static void sendLoggedPage(boolean isUserLocallyConnected, String url) {
        sendPageView(isUserLocallyConnected, url, null);
    }

    /**
     * Same key layout as sendPageWithParams without the Resources argument. page gives the sector
     * and urlp, rtgpg is taken verbatim, and rtgcustomer reflects customerCode rather than
     * isUserAuthenticated.
     */
    public static void sendPageWithUrl(String page,
                                       String idcat,
                                       String rtgpg,
                                       boolean isUserAuthenticated,
                                       Map<String, String> paramsAdditionnels) {
        // A null or empty page means no hit.
        if(!TextUtils.isEmpty(page)) {
            // Utiliser le paramètre urlp à l'intérieur du tracker
            // Le secteur de collecte = page
            final EAProperties.Builder builder = new EAProperties.Builder<>(page)
                    .set("urlp", page.startsWith("/") ? page : "/" + page);
            if(!TextUtils.isEmpty(customerCode)) {
                builder.setUID(customerCode);
            }
            // Site = app
            builder.set("rtgsite", "app");
            // indentifiant catégorie Eulerian
            if(!TextUtils.isEmpty(idcat)) {
                builder.set("rtgidcat", idcat);
            }
            builder.set("rtgpg", rtgpg)
                    .set("rtglogged", isUserAuthenticated ? "1" : "0")
                    .set("rtgcustomer", TextUtils.isEmpty(customerCode) ? "0" : "1");
            // paramètres additionnels
            if(paramsAdditionnels != null) {
                // Additional parameters are written last, after rtgsite, rtgidcat, rtgpg and the
                // login flags.
                for(Map.Entry<String, String> entry : paramsAdditionnels.entrySet()) {
                    builder.set(entry.getKey(), entry.getValue());
                }
            }
            sendProperties(builder);
        }
    }

    /**
     * Pour envoyer un parcours catégorisé.
     *
     * @param category Catégocie de la page (ou du parcours).
     * @param pagename Nom de la page Eulerian.
     * @param rtglogged Etat de connexion.
     * @param datas Params additionnels.
     */
    public static void sendCategorizedPage(String category, String pagename,
                                           boolean rtglogged, Map<String, String> datas) {
        // pagename is used three times: as sector, as urlp (slash-prefixed if needed, e.g.
        // "accueil" becomes "/accueil") and as rtgpg. An empty pagename sends nothing.
        if (!TextUtils.isEmpty(pagename)) {
            final EAProperties.Builder builder =
                    new EAProperties.Builder<>(pagename)
                            .set("urlp", pagename.startsWith("/") ? pagename : "/" + pagename);
            if(!TextUtils.isEmpty(customerCode)) {
                builder.setUID(customerCode);
            }
            builder.set("rtgsite", "app");
            if (!TextUtils.isEmpty(category)) {
                builder.set("rtgidcat", category);
            }
            // Unlike the pg-based senders, rtgcustomer here copies rtglogged rather than checking
            // customerCode.
            builder.set("rtgpg", pagename)
                    .set("rtglogged", rtglogged ? "1" : "0")
                    .set("rtgcustomer", rtglogged ? "1" : "0");

            // Null datas, as passed by sendPageWithoutMap, adds no extra keys.
            if (datas != null) {
                for (Map.Entry<String,String> entry : datas.entrySet()) {
                    builder.set(entry.getKey(), entry.getValue());
                }
            }
            sendProperties(builder);
        }
    }

    /**
     * Categorized page without extra parameters.
     */
    public static void sendPageWithoutMap(String category, String pagename,
                                          boolean rtglogged) {
        sendCategorizedPage(category, pagename, rtglogged, null);
    }

    /**
     * @deprecated Utiliser
     * {@link #sendCategorizedPage(String, String, boolean, Map)}
     * à la place.
     */
    @Deprecated
    public static void sendTrackedPage(Resources res, String pagename,
                                       String idcat, boolean rtglogged,
                                       Map<String, String> datas) {
        // Arguments shift position here. pagename is passed as the category and so ends up in
        // rtgidcat, while idcat becomes the sector, urlp and rtgpg.
        sendCategorizedPage(pagename, idcat, rtglogged, datas);
    }

    /**
     * Like sendPageWithParams, plus the SDK's current EUIDL under ea-euidl-bypass and a fixed edev
     * device label.
     */
    public static void sendPageWithBypass(Resources res, String pg,
                                          String idcat, String pagename,
                                          boolean rtglogged, Map<String, String> datas) {
        if (!TextUtils.isEmpty(pg)) {
            final EAProperties.Builder builder =
                    new EAProperties.Builder<>(pg).set("urlp", pg.startsWith("/") ? pg : "/" + pg);
            if(!TextUtils.isEmpty(customerCode)) {
                builder.setUID(customerCode);
            }
            builder.set("rtgsite", "app");
            if (!TextUtils.isEmpty(idcat)) {
                builder.set("rtgidcat", idcat);
            }
            // EAnalytics.getEuidl() is read on each call, when the hit is built.
            builder.set("ea-euidl-bypass", EAnalytics.getEuidl())
                    .set("edev", "AppNativeAndroidPhone")
                    .set("rtgpg", pagename)
                    .set("rtglogged", rtglogged ? "1" : "0")
                    .set("rtgcustomer", TextUtils.isEmpty(customerCode) ? "0" : "1");

            if (datas != null) {
                for (Map.Entry<String,String> entry : datas.entrySet()) {
                    builder.set(entry.getKey(), entry.getValue());
                }
            }
            sendProperties(builder);
        }
    }

    /**
     * Sends a revolving-credit transfer simulation. Contract and transfer values become rtgrev
     * strings that are passed through sendPageWithParams.
     */
    public static void sendRevolvingSimulation(Resources res, boolean logged,
                                               RevolvingContract contract,
                                               ContractRevolvingTransfer transfer) {
        // rtgrevnouveaumontant is the available capital minus the simulated amount, e.g. 3000
        // available and 500 used leave 2500. A null product gives an empty type, while a null
        // contract or transfer throws here, outside the guarded send.
        final EasyHashMap<String, String> values =
                new EasyHashMap<String, String>()
                        .putChained("rtgpagename", "virement")
                        .putChained("rtgreviddevis", contract.getContractId())
                        .putChained("rtgrevtypecontrat", contract.getApplicationCode())
                        .putChained("rtgrevtypeproduit", contract.getProduct()==null?"":contract.getProduct().getType())
                        .putChained("rtgrevtaeg", String.valueOf(transfer.annualGlobalEffectiveRate))
                        .putChained("rtgrevtauxdeb", String.valueOf(transfer.annualDebitRate))
                        .putChained("rtgrevsimulation", String.valueOf(transfer.utilizationAmount))
                        .putChained("rtgrevancienmontant", String.valueOf(contract.getAvailableCapitalAmount()))
                        .putChained("rtgrevnouveaumontant", String.valueOf((contract.getAvailableCapitalAmount()-transfer.utilizationAmount)))
                        .putChained("rtgrevnbmensualite", String.valueOf(transfer.dueNumber))
                        .putChained("rtgrevmensualite", String.valueOf(transfer.monthlyPaymentAmount))
                        .putChained("rtgrevdernieremensualite", String.valueOf(contract.getMonthlyPaymentAmount()))
                        .putChained("rtgrevanciennemensualite", String.valueOf(contract.getNextMonthlyPaymentAmount()))
                        .putChained("rtgrevnouvellemensualite", String.valueOf(transfer.newGlobalMonthlyPaymentAmount))
                        .putChained("rtgrevassurance", String.valueOf(transfer.firstMonthlyInsuranceT1Amount))
                        .putChained("email", Boolean.toString(transfer.sendingMail));
        // Logged-out users additionally get rtgclickid "simulation" and rtgclickcat
        // "renouvelable".
        if(!logged) {
            values.putChained("rtgclickid", "simulation").putChained("rtgclickcat", "renouvelable");
        }
        // pg is "virement" when logged and "client-simulation-rev" otherwise. The same
        // renouvelable string fills both idcat and pagename, and rtglogged is passed as true
        // whatever logged is.
        sendPageWithParams(res,
                logged ? "virement" : "client-simulation-rev",
                res.getString(R.string.eulerian_analytics_value_rtgpg_renouvelable),
                res.getString(R.string.eulerian_analytics_value_rtgpg_renouvelable),
                true, values);
    }

    /**
     * Same simulation payload as sendRevolvingSimulation, without the logged-out click keys, sent
     * as a categorized page.
     */
    public static void sendRevolvingSimulationCategory(Resources res,
                                                       RevolvingContract contract,
                                                       ContractRevolvingTransfer transfer) {
        final EasyHashMap<String, String> values =
                new EasyHashMap<String, String>()
                        .putChained("rtgpagename", "virement")
                        .putChained("rtgreviddevis", contract.getContractId())
                        .putChained("rtgrevtypecontrat", contract.getApplicationCode())
                        .putChained("rtgrevtypeproduit", contract.getProduct()==null?"":contract.getProduct().getType())
                        .putChained("rtgrevtaeg", String.valueOf(transfer.annualGlobalEffectiveRate))
                        .putChained("rtgrevtauxdeb", String.valueOf(transfer.annualDebitRate))
                        .putChained("rtgrevsimulation", String.valueOf(transfer.utilizationAmount))
                        .putChained("rtgrevancienmontant", String.valueOf(contract.getAvailableCapitalAmount()))
                        .putChained("rtgrevnouveaumontant", String.valueOf((contract.getAvailableCapitalAmount()-transfer.utilizationAmount)))
                        .putChained("rtgrevnbmensualite", String.valueOf(transfer.dueNumber))
                        .putChained("rtgrevmensualite", String.valueOf(transfer.monthlyPaymentAmount))
                        .putChained("rtgrevdernieremensualite", String.valueOf(contract.getMonthlyPaymentAmount()))
                        .putChained("rtgrevanciennemensualite", String.valueOf(contract.getNextMonthlyPaymentAmount()))
                        .putChained("rtgrevnouvellemensualite", String.valueOf(transfer.newGlobalMonthlyPaymentAmount))
                        .putChained("rtgrevassurance", String.valueOf(transfer.firstMonthlyInsuranceT1Amount))
                        .putChained("email", Boolean.toString(transfer.sendingMail));
        // Through sendTrackedPage, the rtgpg renouvelable string lands in rtgidcat, and the
        // simulation category string becomes sector, urlp and rtgpg.
        sendTrackedPage(res, res.getString(R.string.eulerian_analytics_value_rtgpg_renouvelable),
                res.getString(R.string.eulerian_analytics_value_rtgcat_renouvelable_simulation),
                true, values);
    }

    /**
     * Confirmation variant of the revolving transfer hit.
     */
    public static void sendRevolvingConfirmation(Resources res,
                                                 RevolvingContract contract,
                                                 ContractRevolvingTransfer transfer) {
        // Adds rtgvirement "1" to the simulation keys. It also repeats the contract id under
        // rtgrevidutil and the used amount under rtgrevmontant.
        final EasyHashMap<String, String> values =
                new EasyHashMap<String, String>()
                        .putChained("rtgpagename", "virement")
                        .putChained("rtgvirement", "1")
                        .putChained("rtgreviddevis", contract.getContractId())
                        .putChained("rtgrevidutil", contract.getContractId())
                        .putChained("rtgrevtypecontrat", contract.getApplicationCode())
                        .putChained("rtgrevtypeproduit", contract.getProduct()==null?"":contract.getProduct().getType())
                        .putChained("rtgrevtaeg", String.valueOf(transfer.annualGlobalEffectiveRate))
                        .putChained("rtgrevtauxdeb", String.valueOf(transfer.annualDebitRate))
                        .putChained("rtgrevsimulation", String.valueOf(transfer.utilizationAmount))
                        .putChained("rtgrevmontant", String.valueOf(transfer.utilizationAmount))
                        .putChained("rtgrevancienmontant", String.valueOf(contract.getAvailableCapitalAmount()))
                        .putChained("rtgrevnouveaumontant", String.valueOf((contract.getAvailableCapitalAmount()-transfer.utilizationAmount)))
                        .putChained("rtgrevnbmensualite", String.valueOf(transfer.dueNumber))
                        .putChained("rtgrevmensualite", String.valueOf(transfer.monthlyPaymentAmount))
                        .putChained("rtgrevdernieremensualite", String.valueOf(contract.getMonthlyPaymentAmount()))
                        .putChained("rtgrevanciennemensualite", String.valueOf(contract.getNextMonthlyPaymentAmount()))
                        .putChained("rtgrevnouvellemensualite", String.valueOf(transfer.newGlobalMonthlyPaymentAmount))
                        .putChained("rtgrevassurance", String.valueOf(transfer.firstMonthlyInsuranceT1Amount))
                        .putChained("email", Boolean.toString(transfer.sendingMail));
        // Same argument mapping as the simulation category, with the confirmation category string
        // as the page name.
        sendTrackedPage(res, res.getString(R.string.eulerian_analytics_value_rtgpg_renouvelable),
                res.getString(R.string.eulerian_analytics_value_rtgcat_renouvelable_confirmation),
                true, values);
    }

    /**
     * Returns "1" while PrefHelper reports a first launch and "0" afterwards; the value is sent as
     * ea-uid-lookup.
     */
    private static String getUidLookup() {
        return PrefHelper.isFirstLaunch() ?
                "1" : "0";
    }

    /**
     * The Calendar only supplies the current instant, because getTime() yields a zone-less Date.
     * The formatter with pattern "z" then prints a short name for its own default zone, the device
     * zone (e.g. "CET"), not GMT.
     */
    private static String getTimezone() {
        return new SimpleDateFormat("z", Locale.getDefault())
                .format(
                        Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime()
                );
    }

    /**
     * Sends the product page for a product code. It maps the code to subcategory and metacategory
     * strings, adds the EUIDL bypass keys, and sends through sendTrackedPage.
     */
    public static void sendSavoirPlusSolution(Resources res, String productCode) {
        final Map<String, String> values = new HashMap<>();
        String idsubcat = "";
        String idmetacat = "";
        // Switching on a null productCode throws NullPointerException. An unknown code matches no
        // case and leaves both ids empty.
        switch (productCode) {
            case "CRAGILE-1500":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_credit_renouvelable_1500);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_credit_renouvelable);
                break;
            case "CRAGILE+1500":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_credit_renouvelable);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_credit_renouvelable);
                break;
            case "PBPERSO":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_personnel);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_perso);
                break;
            case "PBAUTMOT":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_auto);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_auto_moto);
                break;
            case "PBTRAVAUX":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_travaux);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_travaux);
                break;
        }
        // Both ids must resolve for either key to be written, so unknown codes send the page
        // without the subcategory and metacategory keys.
        if(!TextUtils.isEmpty(idsubcat) && !TextUtils.isEmpty(idmetacat)) {
            values.put(
                    res.getString(R.string.eulerian_analytics_key_rtgidsubcat),
                    idsubcat
            );
            values.put(
                    res.getString(R.string.eulerian_analytics_key_rtgidmetacat),
                    idmetacat
            );
        }
        // Bypass keys are added to the map here, so they reach the hit as ordinary extra entries.
        values.put("ea-euidl-bypass", EAnalytics.getEuidl());
        values.put("edev", "AppNativeAndroidPhone");
        // sendTrackedPage puts the savoirplus idcat string in rtgidcat and uses the produit rtgpg
        // string as the page name.
        sendTrackedPage(res,
                res.getString(R.string.eulerian_analytics_value_rtgidcat_solution_credit_savoirplus),
                res.getString(R.string.eulerian_analytics_value_rtgpg_produit), true, values);
    }

    /**
     * Same product code mapping as sendSavoirPlusSolution, without the EUIDL bypass keys and with
     * the solution credit category.
     */
    public static void sendCreditSolution(Resources res, String productCode) {
        final Map<String, String> values = new HashMap<>();
        String idsubcat = "";
        String idmetacat = "";
        switch (productCode) {
            case "CRAGILE-1500":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_credit_renouvelable_1500);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_credit_renouvelable);
                break;
            case "CRAGILE+1500":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_credit_renouvelable);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_credit_renouvelable);
                break;
            case "PBPERSO":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_personnel);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_perso);
                break;
            case "PBAUTMOT":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_auto);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_auto_moto);
                break;
            case "PBTRAVAUX":
                idsubcat = res.getString(R.string.eulerian_analytics_value_rtgidsubcat_travaux);
                idmetacat = res.getString(R.string.eulerian_analytics_value_rtgidmetacat_travaux);
                break;
        }
        if(!TextUtils.isEmpty(idsubcat) && !TextUtils.isEmpty(idmetacat)) {
            values.put(
                    res.getString(R.string.eulerian_analytics_key_rtgidsubcat),
                    idsubcat
            );
            values.put(
                    res.getString(R.string.eulerian_analytics_key_rtgidmetacat),
                    idmetacat
            );
        }
        // The category string goes to rtgidcat, and the produit string goes to sector, urlp and
        // rtgpg.
        sendTrackedPage(res,
                res.getString(R.string.eulerian_analytics_value_rtgidcat_solution_credit),
                res.getString(R.string.eulerian_analytics_value_rtgpg_produit), true, values);
    }

    /**
     * Sends a new-project hit. It carries resource-keyed form, scart and step values, a product
     * reference from the code, and the amount, monthly payment, duration and mregePct values.
     */
    public static void sendNewProjectEvent(Resources res, String productCode, Double amount, int duration,
                                           Double monthlyAmount, Double mregePct) {
        final Map<String, String> values = new HashMap<>();
        // Keys and values come from string resources, so changing a resource changes the payload
        // sent.
        values.put(
                res.getString(R.string.eulerian_analytics_key_rtgidform),
                res.getString(R.string.eulerian_analytics_value_rtgidcat_devis_app)
        );
        values.put(
                res.getString(R.string.eulerian_analytics_key_scart),
                res.getString(R.string.eulerian_analytics_value_event)
        );
        values.put(
                res.getString(R.string.eulerian_analytics_key_rtgstep),
                res.getString(R.string.eulerian_analytics_value_event)
        );
        String prdref = "";
        // Codes map to prdref as in the other product helpers. A null code throws
        // NullPointerException, and an unknown code leaves prdref empty, so no prdref key is sent.
        switch (productCode) {
            case "CRAGILE+1500":
                prdref = res.getString(R.string.eulerian_analytics_value_new_projects_type_rev);
                break;
            case "CRAGILE-1500":
                prdref = res.getString(R.string.eulerian_analytics_value_new_projects_type_rev_1500);
                break;
            case "PBPERSO":
                prdref = res.getString(R.string.eulerian_analytics_value_new_projects_type_pb_perso);
                break;
            case "PBTRAVAUX":
                prdref = res.getString(R.string.eulerian_analytics_value_new_projects_type_pb_travaux);
                break;
            case "PBAUTMOT":
                prdref = res.getString(R.string.eulerian_analytics_value_new_projects_type_pb_auto_moto);
                break;
        }
        if(!TextUtils.isEmpty(prdref)) {
            values.put(
                    res.getString(R.string.eulerian_analytics_key_prdref),
                    prdref
            );
        }
        // String.valueOf on a null Double yields the text "null", so a missing amount is sent as
        // that word rather than omitted.
        values.put(
                res.getString(R.string.eulerian_analytics_key_prdamount),
                String.valueOf(amount)
        );
        values.put(
                res.getString(R.string.eulerian_analytics_key_prdquantity),
                res.getString(R.string.eulerian_analytics_value_event)
        );
        values.put(
                res.getString(R.string.eulerian_analytics_key_rtgpayments),
                String.valueOf(monthlyAmount)
        );
        values.put(
                res.getString(R.string.eulerian_analytics_key_rtgduration),
                String.valueOf(duration)
        );
        // mregePct is written under the rtgtaeg key.
        values.put(
                res.getString(R.string.eulerian_analytics_key_rtgtaeg),
                String.valueOf(mregePct)
        );
        // An empty first argument becomes an empty category, so no rtgidcat is set. The form rtgpg
        // string serves as sector, urlp and rtgpg.
        sendTrackedPage(res,
                "",
                res.getString(R.string.eulerian_analytics_value_rtgpg_form),
                true, values);
    }

    /**
     * Maps true to "1" and false to "0", the same flag encoding used for rtglogged and
     * rtgcustomer.
     */
    public static String booleanToFlag(boolean condition) {
        return condition ? "1" : "0";
    }
}
