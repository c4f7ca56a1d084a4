/*
 * Runs the revolving-credit simulation for one project. A request is built from the shared
 * simulationParameters and the amount view, and its response loads the returned simulations into
 * the seek bar. updateSimulationView then copies the selected simulation's due count into
 * simulationParameters and shows its first due amount. When the synthesis button started the
 * request, the pendingSynthesis flag makes the response also open the synthesis screen with the
 * selected simulation. The project id also picks which explanation text is shown.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.ws.response.LegacyError;
import fr.selmevo.android.data.model.ws.response.ProjectRevolvingSimulation;
import fr.selmevo.android.data.model.ws.response.ProjectRevolvingSimulationList;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.network.cec.LegacyProvider;
import fr.selmevo.android.ui.activity.impl.project.NewProjectSynthesisActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewProjectSimulationRevolvingFragment extends AbsNewProjectSimulationFragment {

    /**
     * The id travels in the arguments Bundle under the "projectId" key, so it survives the
     * platform re-creating the fragment.
     */
    public static NewProjectSimulationRevolvingFragment newInstance(String projectId) {

        NewProjectSimulationRevolvingFragment fragment = new NewProjectSimulationRevolvingFragment();

        Bundle arguments = new Bundle();
        arguments.putString("projectId", projectId);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * The current amount is written into simulationParameters first because that object is what
     * the request sends. The returned subscription lets the caller track the request.
     */
    @Override
    protected Subscription createSimulationSubscription() {
        simulationParameters.setAmount(mAmountView.getValue());
        showLoadingDialog(getResources().getColor(R.color.orange));
        // The call runs on the io scheduler, and its callbacks are delivered on the main thread,
        // where the views are touched.
        return LegacyProvider.getApi().revolvingProjectSimulations(customerId, projectId, simulationParameters)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ProjectRevolvingSimulationList>() {
                    @Override
                    public void onNext(ProjectRevolvingSimulationList projectRevolvingSimulationList) {

                        // A null or empty list leaves the seek bar and the parameters unchanged.
                        // The loading dialog is still closed by onCompleted.
                        if (projectRevolvingSimulationList.getSimulations() != null &&
                                !projectRevolvingSimulationList.getSimulations().isEmpty()) {

                            List<ProjectRevolvingSimulation> simulations = projectRevolvingSimulationList.getSimulations();
                            // The insurance URL and the message overwrite stored values only when
                            // the response carries non-empty text, so an earlier value survives a
                            // response without one.
                            if (!TextUtils.isEmpty(projectRevolvingSimulationList.getInsuranceURL())) {
                                simulationParameters.setInsuranceURL(projectRevolvingSimulationList.getInsuranceURL());
                            }
                            if (!TextUtils.isEmpty(projectRevolvingSimulationList.getSimulationMessage())) {
                                simulationParameters.setSimulationMessage(projectRevolvingSimulationList.getSimulationMessage());
                            }
                            // updateSimulationView must run before startActivity because it sets
                            // the duration in simulationParameters, which the intent carries.
                            // Clearing the flag afterwards means later responses only refresh the
                            // view.
                            if (pendingSynthesis) {
                                mSeekBarView.setRevolvingSimulations(simulations, false);
                                updateSimulationView();
                                startActivity(NewProjectSynthesisActivity.createRevolvingIntent(getContext(), projectId, simulationParameters, (ProjectRevolvingSimulation) mSeekBarView.getValue()));
                                pendingSynthesis = false;
                            } else {
                                mSeekBarView.setRevolvingSimulations(simulations, true);
                                updateSimulationView();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Failure closes the loading dialog. It shows the server's message when
                        // parseLegacyError yields an error, and the generic common_error text
                        // otherwise.
                        dismissLoadingDialog();
                        LegacyError error = LegacyProvider.parseLegacyError(throwable);
                        if (error != null) {
                            showMessageDialog(error.getMessage(), false);
                        } else {
                            showMessageDialog(getString(R.string.common_error), false);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void updateSimulationView()
    {
        // The seek bar value is read as a ProjectRevolvingSimulation, as loaded by
        // setRevolvingSimulations. Its due number becomes the duration sent with later requests.
        ProjectRevolvingSimulation simulation = (ProjectRevolvingSimulation) mSeekBarView.getValue();
        simulationParameters.setDuration(simulation.getDueNumber());
        mPaymentView.setText(ContractHelper.formatEuro(simulation.getFirstDueDateWithoutInsuranceAmount(), false));
    }

    @Override
    protected void configureViews()
    {
        mTitleView.setText(R.string.new_projects_revolving_name);

        // projectId must be non-null here. Only the id "CRAGILE-1500" gets the second explanation;
        // every other id gets the first.
        if (projectId.equals("CRAGILE-1500")) {
            mDescriptionView.setText(R.string.new_projects_simulation_input_explanation2);
        } else {
            mDescriptionView.setText(R.string.new_projects_simulation_input_explanation1);
        }
    }

    @OnClick(R.id.new_projects_simulation_synthesis)
    public void showSynthesis(View view) {
        CrashlyticsUtil.logClick(view);
        subscriptions.add(createSimulationSubscription());
        pendingSynthesis = true;
    }
}
