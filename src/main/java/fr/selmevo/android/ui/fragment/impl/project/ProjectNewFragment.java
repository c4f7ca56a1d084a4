/*
 * Shows the entry screen for starting a new project: a description and up to four tiles, each of
 * whose simulate action opens a simulation screen. The revolving tile opens the revolving
 * simulation. The personal, vehicle and work tiles open the loan simulation, each with its own
 * fixed product code. The revolving tile is hidden when PrefHelper reports that the customer
 * already has a revolving contract.
 */
package fr.selmevo.android.ui.fragment.impl.project;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.project.NewProjectLoanSimulationActivity;
import fr.selmevo.android.ui.activity.impl.project.NewProjectRevolvingSimulationActivity;
import fr.selmevo.android.ui.fragment.AbsFragment;
import fr.selmevo.android.ui.view.NewProjectTileView;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ProjectNewFragment extends AbsFragment {

    /**
     * The fields are package-private so that the binder class in the same package can assign them.
     */
    @Bind(R.id.new_projects_description)
    TextView mDescriptionView;

    @Bind(R.id.new_projects_agile_view)
    NewProjectTileView mAgileView;

    @Bind(R.id.new_projects_personal_view)
    NewProjectTileView mPersonalView;

    @Bind(R.id.new_projects_vehicle_view)
    NewProjectTileView mVehicleView;

    @Bind(R.id.new_projects_work_view)
    NewProjectTileView mWorkView;

    public static ProjectNewFragment newInstance() {

        ProjectNewFragment fragment = new ProjectNewFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_new, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupTiles writes into the bound view fields, so it runs here, after the view exists and
        // super.onViewCreated has returned.
        setupTiles();
    }

    private void setupTiles() {
        //noinspection deprecation
        mDescriptionView.setText(Html.fromHtml(getString(R.string.new_projects_description)));

        // A customer who already has a revolving contract gets no revolving tile, and that tile's
        // simulate listener is never attached.
        if (PrefHelper.hasRevolvingContract()) {
            mAgileView.setVisibility(View.GONE);
        } else {
            mAgileView.setupUI(NewProjectTileView.ProjectType.AGILE);
            mAgileView.setSimulateListener(this::launchRevolvingSimulation);
        }

        mPersonalView.setupUI(NewProjectTileView.ProjectType.PERSONAL);
        mPersonalView.setSimulateListener(this::launchPersonalLoan);

        mVehicleView.setupUI(NewProjectTileView.ProjectType.VEHICLE);
        mVehicleView.setSimulateListener(this::launchAutoLoan);

        mWorkView.setupUI(NewProjectTileView.ProjectType.WORK);
        mWorkView.setSimulateListener(this::launchWorkLoan);
    }

    private void launchRevolvingSimulation(View view) {

        CrashlyticsUtil.logClick(view);

        // Unlike the three loan tiles, this one passes no product code; the revolving simulation
        // screen takes only a context.
        startActivity(NewProjectRevolvingSimulationActivity.createIntent(getContext()));
    }

    private void launchPersonalLoan(View view) {
        CrashlyticsUtil.logClick(view);
        // Each loan tile sends its own product code string to the same loan simulation activity;
        // the tiles differ only in the code sent.
        startActivity(NewProjectLoanSimulationActivity.createIntent(getContext(), "PBPERSO"));
    }

    private void launchAutoLoan(View view) {
        CrashlyticsUtil.logClick(view);
        startActivity(NewProjectLoanSimulationActivity.createIntent(getContext(), "PBAUTMOT"));
    }

    private void launchWorkLoan(View view) {
        CrashlyticsUtil.logClick(view);
        startActivity(NewProjectLoanSimulationActivity.createIntent(getContext(), "PBTRAVAUX"));
    }
}
