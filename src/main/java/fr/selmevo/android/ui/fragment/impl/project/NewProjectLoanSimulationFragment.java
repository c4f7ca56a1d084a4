/*
 * Loan variant of the simulation screen: it sends the chosen amount, duration and vehicle age to
 * the loan simulation endpoint and shows the returned simulations on the seek bar.
 * updateSimulationView shows the selected simulation's report notice and monthly payment and
 * stores its duration. The synthesis button re-runs the simulation and, through pendingSynthesis,
 * opens the synthesis screen once that result arrives. The vehicle-age buttons, shown only for one
 * project id, change the age sent with the parameters and trigger a new simulation.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.ProjectLoanSimulation;
import fr.selmevo.android.data.model.ws.response.ProjectLoanSimulationList;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.project.NewProjectSynthesisActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewProjectLoanSimulationFragment extends AbsNewProjectSimulationFragment {

    public static NewProjectLoanSimulationFragment newInstance(String projectId) {
        NewProjectLoanSimulationFragment fragment = new NewProjectLoanSimulationFragment();
        Bundle args = new Bundle();
        // Uses the same "projectId" key that the extra injector reads into projectId.
        args.putString("projectId", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Subscription createSimulationSubscription() {
        // Reads the amount from the input at call time, so every trigger sends the latest value;
        // simulationParameters exists only after the project context has loaded.
        simulationParameters.setAmount(mAmountView.getValue());
        showLoadingDialog(getResources().getColor(R.color.orange));
        return LegacyProvider.getApi().loanProjectSimulations(customerId, projectId, simulationParameters)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<ProjectLoanSimulationList>() {
                @Override
                public void onCompleted() {
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                    LegacyError error = LegacyProvider.parseLegacyError(e);
                    if (error != null) {
                        showMessageDialog(error.getMessage(), false);
                    } else {
                        showMessageDialog(getString(R.string.common_error), false);
                    }
                }

                @Override
                public void onNext(ProjectLoanSimulationList simulationList) {
                    // A null or empty list leaves the seek bar and the parameters unchanged.
                    if (simulationList.getSimulations() != null && !simulationList.getSimulations().isEmpty()) {
                        List<ProjectLoanSimulation> simulations = simulationList.getSimulations();

                        // Blank values do not overwrite a URL or message kept from an earlier
                        // result.
                        if (!TextUtils.isEmpty(simulationList.getInsuranceURL())) {
                            simulationParameters.setInsuranceURL(simulationList.getInsuranceURL());
                        }
                        if (!TextUtils.isEmpty(simulationList.getSimulationMessage())) {
                            simulationParameters.setSimulationMessage(simulationList.getSimulationMessage());
                        }
                        // The first result delivered after showSynthesis sets the flag opens the
                        // synthesis; the flag is then cleared, so later results only refresh the
                        // view.
                        if (pendingSynthesis) {
                            // Refresh with the latest result, then open the synthesis for the selected duration
                            mSeekBarView.setLoanSimulations(simulations, false);
                            updateSimulationView();
                            // Reads the selected simulation after updateSimulationView has stored
                            // its duration in simulationParameters, so the intent carries the
                            // matching duration.
                            startActivity(NewProjectSynthesisActivity.createLoanIntent(getContext(), projectId, simulationParameters, (ProjectLoanSimulation) mSeekBarView.getValue()));
                            pendingSynthesis = false;
                    } else {
                        mSeekBarView.setLoanSimulations(simulations, true);
                        updateSimulationView();
                    }
                }
                }
            });
    }

    @Override
    protected void updateSimulationView() {
        ProjectLoanSimulation simulation = (ProjectLoanSimulation) mSeekBarView.getValue();
        // With a report of 2, for example, the text is formatted with 2 and shown; a report of
        // zero or below hides it.
        if (simulation.getReport() > 0) {
            mReportSimulationInformationText.setText(String.format(getString(R.string.new_projects_simulation_report_information), simulation.getReport()));
            mReportSimulationInformationText.setVisibility(View.VISIBLE);
        } else {
            mReportSimulationInformationText.setVisibility(View.GONE);
        }
        // The duration sent with the next request follows the selected simulation's due number.
        simulationParameters.setDuration(simulation.getDueNumber());
        mPaymentView.setText(ContractHelper.formatEuro(simulation.getMonthlyPaymentAmountWithoutInsurancesAndServices(), false));
    }

    @Override
    protected void configureViews() {
        // Only these three ids set a title; any other id keeps the layout's title, and only the
        // vehicle project id reveals the vehicle-age section.
        if ("PBPERSO".equals(projectId)) {
            mTitleView.setText(R.string.new_projects_personal_loan_name);
        } else if ("PBTRAVAUX".equals(projectId)) {
            mTitleView.setText(R.string.new_projects_work_loan_name);
        } else if ("PBAUTMOT".equals(projectId)) {
            mTitleView.setText(R.string.new_projects_vehicle_loan_name);
            mVehicleAgeView.setVisibility(View.VISIBLE);
        }
        mDescriptionView.setText(R.string.new_projects_simulation_input_explanation1);
    }

    @OnClick(R.id.new_projects_simulation_synthesis)
    public void showSynthesis(View view) {
        CrashlyticsUtil.logClick(view);
        // The flag is set after subscribing yet still before the result is handled, because
        // callbacks go through the main-thread scheduler and run after this handler returns.
        subscriptions.add(createSimulationSubscription());
        pendingSynthesis = true;
    }

    @OnClick(R.id.new_projects_vehicle_age_below)
    protected void vehicleAgeBelow(View view) {
        CrashlyticsUtil.logClick(view);
        styleVehicleAgeButton(mVehicleAgeBelowButton, true);
        styleVehicleAgeButton(mVehicleAgeMiddleButton, false);
        styleVehicleAgeButton(mVehicleAgeAboveButton, false);
        // "0", "3" and "6" are the vehicle-age keys whose labels the parent put on these buttons;
        // each handler restyles all three so only one looks selected, then re-runs the simulation.
        simulationParameters.setVehicleAge("0");
        subscriptions.add(createSimulationSubscription());
    }

    @OnClick(R.id.new_projects_vehicle_age_middle)
    protected void vehicleAgeMiddle(View view) {
        CrashlyticsUtil.logClick(view);
        styleVehicleAgeButton(mVehicleAgeBelowButton, false);
        styleVehicleAgeButton(mVehicleAgeMiddleButton, true);
        styleVehicleAgeButton(mVehicleAgeAboveButton, false);
        simulationParameters.setVehicleAge("3");
        subscriptions.add(createSimulationSubscription());
    }

    @OnClick(R.id.new_projects_vehicle_age_above)
    protected void vehicleAgeAbove(View view) {
        CrashlyticsUtil.logClick(view);
        styleVehicleAgeButton(mVehicleAgeBelowButton, false);
        styleVehicleAgeButton(mVehicleAgeMiddleButton, false);
        styleVehicleAgeButton(mVehicleAgeAboveButton, true);
        simulationParameters.setVehicleAge("6");
        subscriptions.add(createSimulationSubscription());
    }
}
