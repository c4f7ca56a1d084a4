/*
 * Declares the Retrofit service for customer, project simulation and contract operations, most of
 * them keyed by a customer id in the URL path. Every method returns an RxJava 1 Observable.
 * LegacyProvider builds the instance, so each request also gains fixed query parameters and, once
 * the app is ready, token headers. Many operations come as a simulate call and a validate call on
 * the same path shape, with matching parameters and return type.
 */
package fr.selmevo.android.network.cec;

import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.realm.LoanDossier;
import fr.selmevo.android.data.model.realm.RevolvingCapitalGainServiceContext;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.realm.RevolvingDossier;
import fr.selmevo.android.data.model.ws.request.ActivateCardInputs;
import fr.selmevo.android.data.model.ws.request.AppVersionInputs;
import fr.selmevo.android.data.model.ws.request.ArbitrateOptionChosenInputs;
import fr.selmevo.android.data.model.ws.request.ContractRevolvingDistributionChoice;
import fr.selmevo.android.data.model.ws.request.ContractRevolvingTransferExceptional;
import fr.selmevo.android.data.model.ws.request.ProjectSimulationParameters;
import fr.selmevo.android.data.model.ws.response.AppUpdateStatus;
import fr.selmevo.android.data.model.ws.response.ContractLoanPause;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingPause;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransfer;
import fr.selmevo.android.data.model.ws.response.ContractRevolvingTransferContext;
import fr.selmevo.android.data.model.ws.response.PaymentOption;
import fr.selmevo.android.data.model.ws.response.ProjectContext;
import fr.selmevo.android.data.model.ws.response.ProjectLoanSimulationList;
import fr.selmevo.android.data.model.ws.response.ProjectRevolvingSimulationList;
import fr.selmevo.android.data.model.ws.response.ProjectSubscriptionToken;
import fr.selmevo.android.data.model.ws.response.RevolvingArbitrationContext;
import fr.selmevo.android.data.model.ws.response.RevolvingExpensesDistribution;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface LegacyApi {

    @GET
    Observable<ResponseBody> fetchUrl(@Url String url);

    /**
     * Single path value that Retrofit URL-encodes, so an id containing a slash becomes %2F rather
     * than a new path segment.
     */
    @GET("SSA_CEC_B2C/remoting/rest/customer/subscriptionToken/{customerId}")
    Observable<ProjectSubscriptionToken> getSubscriptionToken(

            @Path("customerId")
            String customerId
    );

    @POST("SSA_CEC_B2C/remoting/rest/project/loan/context/{customerId}/{projectId}/")
    Observable<ProjectContext> loanProjectContext(

            @Path("customerId")
            String customerId,

            @Path("projectId")
            String projectId
    );

    /**
     * Same shape as loanProjectContext, differing only in the path segment, and decoded into the
     * same ProjectContext type.
     */
    @POST("SSA_CEC_B2C/remoting/rest/project/revolving/context/{customerId}/{projectId}/")
    Observable<ProjectContext> revolvingProjectContext(

            @Path("customerId")
            String customerId,

            @Path("projectId")
            String projectId
    );

    /**
     * The path ids select the project and the JSON body carries the simulation parameters; the
     * trailing slash is part of the request path.
     */
    @POST("SSA_CEC_B2C/remoting/rest/project/loan/simulations/{customerId}/{projectId}/")
    Observable<ProjectLoanSimulationList> loanProjectSimulations(

            @Path("customerId")
            String customerId,

            @Path("projectId")
            String projectId,

            @Body
            ProjectSimulationParameters parameters
    );

    /**
     * Takes the same ProjectSimulationParameters type as the loan variant but decodes a revolving
     * simulation list.
     */
    @POST("SSA_CEC_B2C/remoting/rest/project/revolving/simulations/{customerId}/{projectId}/")
    Observable<ProjectRevolvingSimulationList> revolvingProjectSimulations(

            @Path("customerId")
            String customerId,

            @Path("projectId")
            String projectId,

            @Body
            ProjectSimulationParameters parameters

    );

    /**
     * Void result: the response body is closed without decoding and subscribers get a null item,
     * so only completion or error matters.
     */
    @POST("SSA_CEC_B2C/remoting/rest/project/loan/mail/{customerId}/{projectId}/")
    Observable<Void> sendLoanProjectMail(

            @Path("customerId")
            String customerId,

            @Path("projectId")
            String projectId,

            @Body
            ProjectSimulationParameters parameters
    );

    /**
     * Mirrors sendLoanProjectMail on the revolving path.
     */
    @POST("SSA_CEC_B2C/remoting/rest/project/revolving/mail/{customerId}/{projectId}/")
    Observable<Void> sendRevolvingProjectMail(

            @Path("customerId")
            String customerId,

            @Path("projectId")
            String projectId,

            @Body
            ProjectSimulationParameters parameters
    );

    /**
     * GET with two path ids that decodes into a Realm model type, which the provider's Gson
     * handles by skipping only RealmObject's own fields.
     */
    @GET("SSA_CEC_B2C/remoting/rest/contract/loan/read/{customerId}/{contractId}")
    Observable<LoanContract> readLoanContract(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Reads by dossier id rather than contract id, under the granting path.
     */
    @GET("SSA_CEC_B2C/remoting/rest/contract/loan/read/granting/{customerId}/{dossierId}")
    Observable<LoanDossier> readLoanDossier(

            @Path("customerId")
            String customerId,

            @Path("dossierId")
            String dossierId
    );

    /**
     * Uses the readWithOperations path, unlike the plain read path used for loans.
     */
    @GET("SSA_CEC_B2C/remoting/rest/contract/revolving/readWithOperations/{customerId}/{contractId}")
    Observable<RevolvingContract> readRevolvingContract(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Revolving counterpart of readLoanDossier, also keyed by dossier id.
     */
    @GET("SSA_CEC_B2C/remoting/rest/contract/revolving/read/granting/{customerId}/{dossierId}")
    Observable<RevolvingDossier> readRevolvingDossier(

            @Path("customerId")
            String customerId,

            @Path("dossierId")
            String dossierId
    );

    /**
     * POST without a body; the response is decoded into the transfer context for the given
     * contract.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/fundTransfer/context/{customerId}/{contractId}")
    Observable<ContractRevolvingTransferContext> fundTransferContext(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * amount is formatted with String.valueOf, so 150 goes out as amount=150.0, and LegacyProvider
     * then appends its own parameters after it. A primitive double cannot be null.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/fundTransfer/validateStandard/{customerId}/{contractId}")
    Observable<ContractRevolvingTransfer> validateFundTransferStandard(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Query("amount")
            double amount
    );

    /**
     * The exceptional variants send a JSON body instead of the single amount query used by the
     * standard ones.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/fundTransfer/validateExceptional/{customerId}/{contractId}")
    Observable<ContractRevolvingTransfer> validateFundTransferExceptional(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Body
            ContractRevolvingTransferExceptional transfer
    );

    /**
     * Same binding as validateFundTransferStandard, including the double formatting of amount.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/fundTransfer/simulateStandard/{customerId}/{contractId}")
    Observable<ContractRevolvingTransfer> simulateFundTransferStandard(
            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Query("amount")
            double amount
    );

    /**
     * Same body type as validateFundTransferExceptional; both decode into
     * ContractRevolvingTransfer.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/fundTransfer/simulateExceptional/{customerId}/{contractId}")
    Observable<ContractRevolvingTransfer> simulateFundTransferExceptional(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Body
            ContractRevolvingTransferExceptional transfer
    );

    /**
     * The distribution choice is sent as JSON. The simulate and validate calls share body and
     * response types, so a caller can pass one result shape through either.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/expensesDistribution/simulate/{customerId}/{contractId}")
    Observable<RevolvingExpensesDistribution> simulateExpensesDistribution(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Body
            ContractRevolvingDistributionChoice distributionChoice
    );

    /**
     * Validate counterpart of simulateExpensesDistribution with identical parameters.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/expensesDistribution/validate/{customerId}/{contractId}")
    Observable<RevolvingExpensesDistribution> validateExpensesDistribution(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Body
            ContractRevolvingDistributionChoice distributionChoice
    );

    /**
     * All five arbitration calls take only the two path ids, send an empty POST body and decode
     * the same RevolvingArbitrationContext type.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/arbitration/context/{customerId}/{contractId}")
    Observable<RevolvingArbitrationContext> arbitrationContext(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * The M1 and M variants differ only in their path segment.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/arbitration/simulateM1/{customerId}/{contractId}")
    Observable<RevolvingArbitrationContext> simulateArbitrationM1(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Validate step on the M1 path.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/arbitration/validateM1/{customerId}/{contractId}")
    Observable<RevolvingArbitrationContext> validateArbitrationM1(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Simulate step on the M path.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/arbitration/simulateM/{customerId}/{contractId}")
    Observable<RevolvingArbitrationContext> simulateArbitration(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Validate step on the M path.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/arbitration/validateM/{customerId}/{contractId}")
    Observable<RevolvingArbitrationContext> validateArbitrationM(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    @GET("SSA_CEC_B2C/remoting/rest/contract/revolving/arbitration/purchases/{purchaseId}/options/{customerId}")
    Observable<List<PaymentOption>> getPaymentOptions(

            @Path("customerId")
            String customerId,

            @Path("purchaseId")
            String purchaseId
    );

    /**
     * Same name-based binding as getPaymentOptions. The chosen option is sent as a JSON body and
     * no response body is decoded.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/arbitration/purchases/{purchaseId}/update/{customerId}")
    Observable<Void> updateArbitrationPurchase(

            @Path("customerId")
            String customerId,

            @Path("purchaseId")
            String purchaseId,

            @Body
            ArbitrateOptionChosenInputs arbitrateOptionChosenInputs
    );

    /**
     * The loan payment pause calls take only the path ids, send an empty POST body and decode a
     * ContractLoanPause.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/loan/paymentPause/simulate/{customerId}/{contractId}")
    Observable<ContractLoanPause> simulateLoanPaymentPause(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Validate counterpart with the same path ids.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/loan/paymentPause/validate/{customerId}/{contractId}")
    Observable<ContractLoanPause> validateLoanPaymentPause(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * The revolving payment pause calls match the loan ones except for the path and the
     * ContractRevolvingPause result.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/paymentPause/simulate/{customerId}/{contractId}")
    Observable<ContractRevolvingPause> simulateRevolvingPaymentPause(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Validate counterpart of simulateRevolvingPaymentPause.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/paymentPause/validate/{customerId}/{contractId}")
    Observable<ContractRevolvingPause> validateRevolvingPaymentPause(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * Only call here without a customer id; the version inputs go in the JSON body.
     */
    @POST("SSA_CEC_B2C/remoting/rest/technical/check/version")
    Observable<AppUpdateStatus> checkAppVersion(@Body
            AppVersionInputs appVersionInputs
    );

    /**
     * The ids sit before the action segments in this path, unlike the other contract calls.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/{customerId}/{contractId}/creditCard/activate")
    Observable<Void> activateCreditCard(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Body
            ActivateCardInputs activateCardInputs
    );

    /**
     * storageId is marked encoded, so it goes into the query exactly as given. The caller must
     * pass an already percent-encoded value, or characters such as & would split it into extra
     * parameters. The statement comes back as a raw body.
     */
    @GET("SSA_CEC_B2C/remoting/rest/contract/revolving/statement/read/{customerId}/{contractId}")
    Observable<ResponseBody> readStatement(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Query(value = "storageId", encoded = true)
            String storageId
    );

    /**
     * POST with an empty body, decoded into a Realm model type.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/capitalGain/context/{customerId}/{contractId}")
    Observable<RevolvingCapitalGainServiceContext> capitalGainContext(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId
    );

    /**
     * amount travels as a query parameter formatted by String.valueOf, as in the standard fund
     * transfer calls; no response body is decoded.
     */
    @POST("SSA_CEC_B2C/remoting/rest/contract/revolving/capitalGain/sendRequest/{customerId}/{contractId}")
    Observable<Void> sendCapitalGainRequest(

            @Path("customerId")
            String customerId,

            @Path("contractId")
            String contractId,

            @Query("amount")
            double amount
    );

    /**
     * Reads the customer record into the Realm Customer model.
     */
    @GET("SSA_CEC_B2C/remoting/rest/customer/read/{customerId}")
    Observable<Customer> readCustomer(

            @Path("customerId")
            String customerId
    );
}
