/*
 * Drives a project simulation screen: it loads a project context for the customer, sets up the
 * amount input and vehicle-age buttons from it, builds the simulation parameters and lets the
 * subclass request and display simulations. onViewCreated wires listeners, lets the subclass
 * configure its views, hides the content and starts loading. ProjectContextSubscriber fills the
 * inputs in onNext, then in onCompleted creates simulationParameters, reveals the content and
 * fires the first simulation. After that, each amount change sends a new simulation request, while
 * seek bar moves only redraw the current result through updateSimulationView.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.constants.Project;
import fr.selmevo.android.data.model.ws.request.ProjectSimulationParameters;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.ProjectContext;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.project.NewProjectHelpActivity;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.ui.view.BoundedEditText;
import fr.selmevo.android.ui.view.NewProjectsSimulationSeekBar;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class AbsNewProjectSimulationFragment extends AbsConnectedFragment implements NewProjectsSimulationSeekBar.OnPositionChangedListener {

    /**
     * Filled from the "projectId" extra by the generated extra injector; used for analytics, the
     * API calls and the help screen, and to choose which context endpoint to call.
     */
    protected String projectId;

    @Bind(R.id.new_projects_simulation_container)
    protected View mGlobalView;
    @Bind(R.id.new_projects_vehicle_age_container)
    protected View mVehicleAgeView;
    @Bind(R.id.new_projects_simulation_title)
    protected TextView mTitleView;
    @Bind(R.id.new_projects_simulation_description)
    protected TextView mDescriptionView;
    @Bind(R.id.new_projects_simulation_refund_cost)
    protected TextView mPaymentView;
    @Bind(R.id.new_projects_simulation_amount)
    protected BoundedEditText mAmountView;
    @Bind(R.id.new_projects_simulation_report_information_text)
    protected TextView mReportSimulationInformationText;
    @Bind(R.id.new_projects_simulation_edit_duration)
    protected NewProjectsSimulationSeekBar mSeekBarView;
    @Bind(R.id.new_projects_vehicle_age_below)
    protected Button mVehicleAgeBelowButton;
    @Bind(R.id.new_projects_vehicle_age_middle)
    protected Button mVehicleAgeMiddleButton;
    @Bind(R.id.new_projects_vehicle_age_above)
    protected Button mVehicleAgeAboveButton;

    /**
     * Set by onNext of the context load; onCompleted reads its vehicle-age list and provenance id.
     */
    protected ProjectContext projectContext;
    /**
     * Null until the context load completes; subclasses update its amount, duration and vehicle
     * age before each simulation request.
     */
    protected ProjectSimulationParameters simulationParameters;
    // Set when the user asked for the synthesis; the next simulation result then opens it
    protected boolean pendingSynthesis;

    protected Subscription loadProjectContext() {
        // The dialog is dismissed by ProjectContextSubscriber in onCompleted or onError.
        showLoadingDialog(getResources().getColor(R.color.orange));
        // The request runs on the I/O scheduler and its callbacks arrive on the main thread, so
        // the subscriber can touch views.
        return LegacyProvider.getApi().loanProjectContext(customerId, projectId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new ProjectContextSubscriber());
    }

    protected Subscription loadAlternateProjectContext() {
        showLoadingDialog(getResources().getColor(R.color.orange));
        // Same flow as loadProjectContext but against the revolving context endpoint;
        // onViewCreated picks it when Project.isCragileProject is true for projectId.
        return LegacyProvider.getApi().revolvingProjectContext(customerId, projectId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new ProjectContextSubscriber());
    }

    protected void styleVehicleAgeButton(Button button, boolean selected) {
        button.setBackgroundResource(selected ? R.drawable.button_orange : R.drawable.button_white);
        button.setTextColor(getResources().getColor(selected ? R.color.white : R.color.grey_switch_text));
    }

    @OnClick(R.id.new_projects_simulation_infos)
    public void showInfos(View view) {
        CrashlyticsUtil.logClick(view);
        startActivity(NewProjectHelpActivity.createIntent(getContext(), projectId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_project_simulation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSeekBarView.setOnPositionChangedListener(this);
        configureViews();
        if (projectId != null) {
            EulerianHelper.sendCreditSolution(getResources(), projectId);
        }
        // INVISIBLE keeps the layout's space while hiding the content until onCompleted of the
        // context load sets it VISIBLE.
        mGlobalView.setVisibility(View.INVISIBLE);
        mAmountView.setValueListener(this::onAmountChanged);
        subscriptions.add(Project.isCragileProject(projectId) ? loadAlternateProjectContext() : loadProjectContext());
    }

    private void onAmountChanged(double amount) {
        // Each amount change adds a new request; earlier ones are not cancelled here, so several
        // can be in flight at once.
        subscriptions.add(createSimulationSubscription());
    }

    protected abstract Subscription createSimulationSubscription();

    protected abstract void updateSimulationView();

    protected abstract void configureViews();

    @Override
    public void onPositionChanged(int position) {
        // Only redraws from the simulations the seek bar already holds; no request is sent.
        updateSimulationView();
    }

    private class ProjectContextSubscriber extends Subscriber<ProjectContext> {

        @Override
        public void onCompleted() {
            // Built only after onNext has stored projectContext, because it reads that context's
            // vehicle-age list and provenance id.
            simulationParameters = new ProjectSimulationParameters();
            simulationParameters.setProductId(projectId);
            simulationParameters.setCustomerId(customerId);
            // Defaults to the first key in the map's iteration order; an empty list throws
            // NoSuchElementException here.
            simulationParameters.setVehicleAge(projectContext.getVehicleAgeList().keySet().iterator().next());
            simulationParameters.setProvenanceId(projectContext.getProvenanceId());
            mGlobalView.setVisibility(View.VISIBLE);
            dismissLoadingDialog();
            subscriptions.add(createSimulationSubscription());
        }

        @Override
        public void onError(Throwable e) {
            dismissLoadingDialog();
            // Shows the server's message when the error parses as a LegacyError, otherwise the
            // generic error string.
            LegacyError error = LegacyProvider.parseLegacyError(e);
            if (error != null) {
                showMessageDialog(error.getMessage(), false);
            } else {
                showMessageDialog(getString(R.string.common_error), false);
            }
        }

        @Override
        public void onNext(ProjectContext context) {
            mAmountView.setBounds(context.getMinAmount(), context.getMaxAmount());
            // Starts at the midpoint of the bounds: with a minimum of 1000 and a maximum of 5000
            // the value is 3000.0.
            mAmountView.setValue((context.getMaxAmount() + context.getMinAmount()) / 2.0);
            // The three buttons are labelled from the entries keyed "0", "3" and "6", the same
            // keys the loan subclass sends as the vehicle age.
            mVehicleAgeBelowButton.setText(context.getVehicleAgeList().get("0"));
            mVehicleAgeMiddleButton.setText(context.getVehicleAgeList().get("3"));
            mVehicleAgeAboveButton.setText(context.getVehicleAgeList().get("6"));
            projectContext = context;
        }
    }
}
