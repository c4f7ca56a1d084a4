/*
 * Displays a credit project simulation and lets the customer act on it. onCreate inflates and
 * binds the layout, injects the intent extras, titles the toolbar and fills the rows, taking the
 * loan or revolving path from the project id. Each show helper makes its row visible and sets its
 * title and value. The buttons send the simulation by email, open help or insurance pages, start a
 * recontact call, or request the camera permission and then fetch a token for web subscription.
 * Network calls run on an IO scheduler, deliver on the main thread and are added to the inherited
 * subscriptions collection.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.constants.Project;
import fr.selmevo.android.data.model.ws.request.ProjectSimulationParameters;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.ProjectLoanSimulation;
import fr.selmevo.android.data.model.ws.response.ProjectRevolvingSimulation;
import fr.selmevo.android.data.model.ws.response.ProjectSubscriptionToken;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.network.cec.LegacyApi;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.activity.impl.insurance.InsuranceBorrowerActivity;
import fr.selmevo.android.ui.view.ListItemSimulationView;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.StringUtil;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.provider.PermissionProvider;
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider;
import fr.selmevo.android.v3.util.widget.Spanny;

import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Rows are made visible only by the show helpers. A loan synthesis therefore leaves the date,
 * payment day, amount and last-month rows as the layout defines them, and a revolving one leaves
 * the loan fee row that way.
 */
public class NewProjectSynthesisActivity extends AbsConnectedActivity {

    @Bind(R.id.new_projects_simulation_summary)
    TextView mSummaryView;

    @Bind(R.id.new_projects_synthesis_item_0)
    ListItemSimulationView mDateView;

    @Bind(R.id.new_projects_synthesis_item_1)
    ListItemSimulationView mPaymentDayView;

    @Bind(R.id.new_projects_synthesis_item_2)
    ListItemSimulationView mAmountView;

    @Bind(R.id.new_projects_synthesis_item_3)
    ListItemSimulationView mDurationView;

    @Bind(R.id.new_projects_synthesis_item_4)
    ListItemSimulationView mMonthlyView;

    @Bind(R.id.new_projects_synthesis_item_5)
    ListItemSimulationView mLastMonthView;

    @Bind(R.id.new_projects_synthesis_item_6)
    ListItemSimulationView mTAEGView;

    @Bind(R.id.new_projects_synthesis_item_7)
    ListItemSimulationView mTotalAmontView;

    @Bind(R.id.new_projects_synthesis_item_8)
    ListItemSimulationView mLoanFeeView;

    @Bind(R.id.new_projects_synthesis_item_9)
    ListItemSimulationView mRateView;

    @Bind(R.id.legal_notice_text)
    TextView mLegalNoticeText;

    @Bind(R.id.new_projects_synthesis_insurance_0)
    ListItemSimulationView mInsuranceFirstMonthView;

    @Bind(R.id.new_projects_synthesis_insurance_1)
    ListItemSimulationView mInsuranceMonthlyView;

    @Bind(R.id.new_projects_synthesis_insurance_2)
    ListItemSimulationView mInsuranceTotalCostView;

    @Bind(R.id.new_projects_synthesis_email)
    TextView mEmailView;

    @Bind(R.id.new_projects_synthesis_send_email)
    Button mEmailButton;

    @Bind(R.id.new_projects_synthesis_agile_description)
    TextView mInfosView;

    @Bind(R.id.new_projects_synthesis_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;

    @Bind(R.id.btn_web_subscription)
    Button mSubscriptionButton;

    /**
     * Required project code. It chooses the loan or revolving path, the toolbar title, the
     * insurance notice, the fixed-rate label and the month count in the monthly row.
     */
    String mProjectId;

    ProjectSimulationParameters mProjectParameters;

    /**
     * Filled from the projectLoanSimulation extra, which createLoanIntent supplies.
     * sendSimulationEmail treats a non-null value as the signal to use the loan mail endpoint.
     */
    ProjectLoanSimulation loanSimulation;

    /**
     * Filled from the projectRevolvingSimulation extra, which createRevolvingIntent supplies. It
     * is read only by fillRevolvingSimulation.
     */
    ProjectRevolvingSimulation revolvingSimulation;

    @OnClick(R.id.btn_web_subscription)
    void askForPermission(View view) {
        CrashlyticsUtil.logClick(view);

        if (PermissionProvider.hasCameraPermission(requireContext())) {
            startWebSubscription();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 5);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {

            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission has been granted
                startWebSubscription();
            } else {
                // The permission was denied permanently
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    showActivateDialog(R.string.permission_always_denied_camera);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Fetches a subscription token for the current customer and shows the loader while the call
     * runs, dismissing it on either outcome. On success it opens the web subscription screen with
     * the token and the simulation parameters as strings. The amount is truncated to whole units,
     * so 1500.75 becomes 1500.
     */
    private void startWebSubscription() {
        // The call is subscribed on an IO thread and delivered on the main thread, which the
        // loader, snackbar and startActivity calls require. The Subscription is kept in the
        // inherited collection.
        subscriptions.add(LegacyProvider.getApi().getSubscriptionToken(customerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> NewProjectSynthesisActivity.this.showLoadingDefault())
                .subscribe(new Subscriber<ProjectSubscriptionToken>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        NewProjectSynthesisActivity.this.showSnackBarRes(R.string.common_error_default_message);
                    }

                    @Override
                    public void onNext(ProjectSubscriptionToken token) {
                        dismissLoading();

                        NewProjectSynthesisActivity.this.startActivity(
                                NewProjectWebSubscriptionActivity.newIntent(NewProjectSynthesisActivity.this,
                                        token.getIdToken(),
                                        Integer.toString((int) mProjectParameters.getAmount()),
                                        Integer.toString(mProjectParameters.getDuration()),
                                        mProjectParameters.getProvenanceId(),
                                        mProjectParameters.getVehicleAge())

                        );
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_project_synthesis);
        // Binding needs the inflated layout, so it must follow setContentView.
        ButterKnife.bind(this);

        // Extras are injected before setupToolbar and fillViews because both read mProjectId.
        // fillViews also reads the parameters and the simulations.
        Dart.inject(this);

        setupToolbar();

        fillViews();
    }

    private void fillViews() {
        // The summary is the template text followed by the formatted euro amount, coloured with
        // the default colour of ContractHelper's colour state list.
        mSummaryView.setText(new Spanny(getString(R.string.new_projects_synthesis_agile_summary, ""))
                .append(ContractHelper.formatEuro(mProjectParameters.getAmount(), false),
                        new ForegroundColorSpan(ContractHelper.getColorStateList(this, null).getDefaultColor())));

        // Html.fromHtml lets the string resource carry markup around the inserted email address.
        mEmailView.setText(Html.fromHtml(getString(R.string.new_projects_synthesis_receive_description, customer.getPersonalContacts().getEmail().toLowerCase())));

        // Any id that Project.isCragileProject rejects takes the loan path, so loanSimulation must
        // be present for it. Otherwise revolvingSimulation is read.
        if (!Project.isCragileProject(mProjectId)) {
            // Loan fields
            fillLoanSimulation();
        } else {
            // Revolving fields
            fillRevolvingSimulation();
        }

        // The web subscription button depends only on the remote config flag, whatever the project
        // type.
        if (RemoteConfigProvider.isWebSubscriptionEnabled()) {
            mSubscriptionButton.setVisibility(View.VISIBLE);
        } else {
            mSubscriptionButton.setVisibility(View.GONE);
        }
    }

    /**
     * A loan term of 0 falls back to the due count. Term 0 with 48 dues gives 48, while term 60
     * gives 60 whatever the due count.
     */
    private int getTermInMonths() {
        if (loanSimulation.getLoanTerm() != 0) {
            return loanSimulation.getLoanTerm();
        } else {
            return loanSimulation.getDueNumber();
        }
    }

    private void fillRevolvingSimulation() {

        // Sends the analytics event first, with the due count, the first due amount without
        // insurance and the annual global rate. The rows are then filled from the revolving
        // simulation.
        EulerianHelper.sendNewProjectEvent(getResources(), mProjectId, mProjectParameters.getAmount(),
                revolvingSimulation.getDueNumber(),
                revolvingSimulation.getFirstDueDateWithoutInsuranceAmount(),
                revolvingSimulation.getAnnualGlobalEffectiveRate());

        showDate(new Date(revolvingSimulation.getFirstPaymentDate()));
        showPaymentDay(revolvingSimulation.getDueDay());
        showAmount(mProjectParameters.getAmount(), true);
        showDuration(revolvingSimulation.getDueNumber());
        showMonthlyPayment(revolvingSimulation.getDueNumber(), revolvingSimulation.getFirstDueDateWithoutInsuranceAmount());
        showLastMonth(revolvingSimulation.getLastDueDateWithoutInsuranceAmount());
        showTotalAmount(revolvingSimulation.getTotalDueWithoutInsuranceAmount());
        // Rates are labelled fixed only for CRAGILE+1500 when the simulation reports a fixed rate.
        // Any other id on this path is shown as revisable.
        showRates(revolvingSimulation.getAnnualGlobalEffectiveRate(), revolvingSimulation.getAnnualDebitRate(),
                mProjectId.equals("CRAGILE+1500") && revolvingSimulation.getFixedRate());

        showInsuranceAmounts(revolvingSimulation.getFirstMonthlyInsuranceT1Amount(), revolvingSimulation.getMonthlyPaymentAmount(),
                revolvingSimulation.getTotalDueWithInsuranceAmount());

        // The optional parameters message is shown only when it is non-empty. Otherwise the info
        // view keeps its layout visibility.
        final String infoMessage = mProjectParameters.getSimulationMessage();
        if (StringUtil.isNotEmpty(infoMessage)) {
            mInfosView.setText(infoMessage);
            mInfosView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the three insurance rows with the given amounts and chooses the legal notice from the
     * project id. The first-month row gets its subtitle and is made visible only for the two
     * CRAGILE ids, but its amount is set in every case. Ids outside both notice groups keep the
     * notice's layout text.
     */
    private void showInsuranceAmounts(final double firstMonthly, final double fixedMonthly, final double total) {
        // Warning - two different cases
        mInsuranceFirstMonthView.setTitle(R.string.new_projects_synthesis_insurance_cost);

        if (mProjectId.equals("CRAGILE-1500") || mProjectId.equals("CRAGILE+1500")) {
            mInsuranceFirstMonthView.setSubTitle(R.string.new_projects_synthesis_insurance_cost_sub);
            mInsuranceFirstMonthView.setVisibility(View.VISIBLE);
        }
        mInsuranceFirstMonthView.setAmount(firstMonthly);

        mInsuranceMonthlyView.setTitle(R.string.new_projects_synthesis_insurance_month);
        mInsuranceMonthlyView.setAmount(fixedMonthly);

        // warning - two different cases
        mInsuranceTotalCostView.setTitle(R.string.new_projects_synthesis_insurance_due_amount);
        mInsuranceTotalCostView.setAmount(total);

        if (mProjectId.equals("CRAGILE-1500") || mProjectId.equals("CRAGILE+1500")) {
            mLegalNoticeText.setText(getString(R.string.new_projects_synthesis_revolving_insurance_description));
        } else if (mProjectId.equals("PBPERSO") || mProjectId.equals("PBAUTMOT") || mProjectId.equals("PBTRAVAUX")) {
            mLegalNoticeText.setText(getString(R.string.new_projects_synthesis_loan_insurance_description));
        }
    }

    private void fillLoanSimulation() {

        // The loan path reports the term from getTermInMonths and the monthly amount without
        // insurances and services.
        EulerianHelper.sendNewProjectEvent(getResources(), mProjectId, mProjectParameters.getAmount(),
                getTermInMonths(),
                loanSimulation.getMonthlyPaymentAmountWithoutInsurancesAndServices(),
                loanSimulation.getAnnualGlobalEffectiveRate());

        showDuration(getTermInMonths());
        // The monthly count is dueNumber minus report, so 62 dues with report 2 gives 60.
        showMonthlyPayment(loanSimulation.getDueNumber() - loanSimulation.getReport(), loanSimulation.getMonthlyPaymentAmountWithoutInsurancesAndServices());
        showTotalAmount(loanSimulation.getOwedTotalWithoutInsurancesAmount());
        showLoanFee(loanSimulation.getDossierFeesAmount());
        // On the loan path, rates are always labelled fixed.
        showRates(loanSimulation.getAnnualGlobalEffectiveRate(), loanSimulation.getAnnualDebitRate(), true);
        showInsuranceAmounts(loanSimulation.getMonthlyInsuranceAmount(),
                loanSimulation.getMonthlyPaymentAmountWithInsurancesAndServices(),
                loanSimulation.getOwedTotalAmount());

        // The report notice appears only when a loan term exists and the monthly count differs
        // from it. Term 60 with 62 dues and report 1 gives 61, so the notice is shown. A term of 0
        // never shows it.
        if (loanSimulation.getLoanTerm() != 0 && (loanSimulation.getDueNumber() - loanSimulation.getReport()) != loanSimulation.getLoanTerm()) {
            mInfosView.setText(getString(R.string.new_projects_synthesis_report_description));
            mInfosView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.new_projects_synthesis_insurance_infos)
    public void showInsuranceDetails(View view) {
        CrashlyticsUtil.logClick(view);

        if (StringUtil.isNotEmpty(mProjectParameters.getInsuranceURL())) {
            InsuranceBorrowerActivity.startWithUrl(NewProjectSynthesisActivity.this, mProjectParameters.getInsuranceURL(), false);
        }
    }

    private void setupToolbar() {
        // Maps the five known project ids to a title resource, and both CRAGILE variants share the
        // revolving name. An unknown id leaves the action bar title as it was.
        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Integer nameRes = null;

        switch (mProjectId) {
            case "PBPERSO":
                nameRes = R.string.new_projects_personal_loan_name;
                break;
            case "PBAUTMOT":
                nameRes = R.string.new_projects_vehicle_loan_name;
                break;
            case "PBTRAVAUX":
                nameRes = R.string.new_projects_work_loan_name;
                break;
            case "CRAGILE+1500":
            case "CRAGILE-1500":
                nameRes = R.string.new_projects_revolving_name;
                break;
        }

        if (nameRes != null) {
            getSupportActionBar().setTitle(nameRes);
        }
    }

    /**
     * The fixed flag only switches the titles of both rows. The TAEG row shows its value through
     * setRateValue with a description subtitle, and the debit rate row shows its value through
     * setRate.
     */
    public void showRates(final double taeg, final double rate, final boolean isFixed) {
        mTAEGView.setVisibility(View.VISIBLE);
        mRateView.setVisibility(View.VISIBLE);

        if (isFixed) {
            mTAEGView.setTitle(R.string.new_projects_synthesis_taeg_fixed);
            mRateView.setTitle(R.string.new_projects_synthesis_debit_fixed);
        } else {
            mTAEGView.setTitle(R.string.new_projects_synthesis_taeg_revisable);
            mRateView.setTitle(R.string.new_projects_synthesis_debit_revisable);
        }

        mTAEGView.setSubTitle(R.string.new_projects_synthesis_taeg_description);
        mTAEGView.setRateValue(taeg, true);
        mRateView.setRate(rate);
    }

    public void showDate(Date date) {
        mDateView.setVisibility(View.VISIBLE);
        mDateView.setTitle(R.string.new_projects_synthesis_agile_date);
        mDateView.setDate(date);
    }

    public void showPaymentDay(int day) {
        mPaymentDayView.setVisibility(View.VISIBLE);
        mPaymentDayView.setTitle(R.string.new_projects_synthesis_agile_payment_day);
        mPaymentDayView.setTextValue(String.valueOf(day), false);
    }

    /**
     * isCragile chooses between the credit amount title and the loan amount title. Only the
     * revolving path calls this, passing true.
     */
    public void showAmount(final double amount, final boolean isCragile) {
        mAmountView.setVisibility(View.VISIBLE);

        mAmountView.setTitle(isCragile ? R.string.new_projects_synthesis_agile_credit_amount : R.string.new_projects_synthesis_loan_amount);
        mAmountView.setAmount(amount);
    }

    public void showDuration(final int months) {
        mDurationView.setVisibility(View.VISIBLE);

        mDurationView.setTitle(R.string.new_projects_synthesis_duration);
        // The month count is inserted into the common month template, so 60 becomes that template
        // filled with 60.
        mDurationView.setTextValue(getString(R.string.common_month_template, months), true);
    }

    public void showLastMonth(final double lastMonth) {
        mLastMonthView.setVisibility(View.VISIBLE);

        mLastMonthView.setTitle(R.string.new_projects_synthesis_agile_last_month);
        mLastMonthView.setAmountValue(lastMonth, true);
    }

    /**
     * For the two CRAGILE ids the title counts one month fewer than given, so 12 dues show as 11.
     * Other ids show the count unchanged.
     */
    public void showMonthlyPayment(final int months, final double amount) {
        mMonthlyView.setVisibility(View.VISIBLE);

        final int computedMonths = mProjectId.equals("CRAGILE-1500") || mProjectId.equals("CRAGILE+1500") ?
                months - 1 : months;

        mMonthlyView.setTitle(getString(R.string.common_monthly_payment_template, String.valueOf(computedMonths)));
        mMonthlyView.setAmountValue(amount, true);
    }

    public void showTotalAmount(final double total) {
        mTotalAmontView.setVisibility(View.VISIBLE);

        mTotalAmontView.setTitle(R.string.new_projects_synthesis_due_amount);
        mTotalAmontView.setSubTitle(R.string.new_projects_synthesis_agile_due_amount_description);
        mTotalAmontView.setAmountValue(total, true);
    }

    public void showLoanFee(final double fee) {
        mLoanFeeView.setVisibility(View.VISIBLE);

        mLoanFeeView.setTitle(R.string.new_projects_synthesis_loan_fee);
        mLoanFeeView.setAmount(fee);
    }

    @OnClick(R.id.new_projects_synthesis_show_infos)
    public void showMoreInfos(View view) {
        CrashlyticsUtil.logClick(view);

        // The help screen receives the project id so it can match the product shown here.
        startActivity(NewProjectHelpActivity.createIntent(this, mProjectId));
    }

    @OnClick(R.id.new_projects_synthesis_send_email)
    public void sendEmail(View view) {
        CrashlyticsUtil.logClick(view);

        subscriptions.add(sendSimulationEmail(LegacyProvider.getApi()));
    }

    /**
     * Chooses the loan mail endpoint when a loan simulation was injected and the revolving
     * endpoint otherwise, then subscribes with the loader shown. It returns the Subscription so
     * the caller can keep or cancel it.
     */
    public Subscription sendSimulationEmail(LegacyApi ws) {
        final Observable<Void> observable = loanSimulation != null ?
                ws.sendLoanProjectMail(customerId, mProjectId, mProjectParameters) :
                ws.sendRevolvingProjectMail(customerId, mProjectId, mProjectParameters);

        return observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(() -> NewProjectSynthesisActivity.this.showLoadingDefault())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();

                        // Errors that the legacy parser recognises show the server's message in a
                        // dialog. Anything else is logged and replaced by the default error
                        // message.
                        final LegacyError error = LegacyProvider.parseLegacyError(e);

                        if (error != null) {
                            NewProjectSynthesisActivity.this.showInfoDialog(error.getMessage());
                        } else {
                            Timber.w(e);
                            NewProjectSynthesisActivity.this.showInfoDialogRes(R.string.common_error_default_message);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Success relabels the button as sent and disables it, which blocks a
                        // second send from this view.
                        dismissLoading();

                        // Disable send email button
                        mEmailButton.setText(R.string.new_projects_simulation_sent);
                        mEmailButton.setEnabled(false);
                    }
                });
    }

    @OnClick(R.id.new_projects_synthesis_recontact)
    public void confirmRecontact(View view) {
        CrashlyticsUtil.logClick(view);

        // Places the recontact call through the inherited callPhone helper with a fixed number.
        callPhone("5555");
    }

    /**
     * Builds the launch intent for the loan path using the keys the extra injector reads. No
     * revolving extra is set, so sendSimulationEmail uses the loan endpoint.
     */
    public static Intent createLoanIntent(Context context, String projectId, ProjectSimulationParameters parameters, ProjectLoanSimulation loanSimulation) {
        return new Intent(context, NewProjectSynthesisActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("projectParametersSimulation", parameters)
                .putExtra("projectLoanSimulation", loanSimulation);
    }

    /**
     * Builds the launch intent for the revolving path. With no loan extra, loanSimulation stays
     * null and email goes to the revolving endpoint. The project id must also be one that
     * fillViews sends down the revolving path, since the loan path would read the missing loan
     * simulation.
     */
    public static Intent createRevolvingIntent(Context context, String projectId, ProjectSimulationParameters parameters, ProjectRevolvingSimulation revolvingSimulation) {
        return new Intent(context, NewProjectSynthesisActivity.class)
                .putExtra("projectId", projectId)
                .putExtra("projectParametersSimulation", parameters)
                .putExtra("projectRevolvingSimulation", revolvingSimulation);
    }

}
