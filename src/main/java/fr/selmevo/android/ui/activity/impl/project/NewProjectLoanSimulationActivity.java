/*
 * Hosts the loan simulation for one project. The "projectId" extra picks the toolbar title and is
 * passed on to a NewProjectLoanSimulationFragment placed in the content container. The fragment is
 * added only when none is already present under its tag.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.fragment.impl.project.NewProjectLoanSimulationFragment;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class NewProjectLoanSimulationActivity extends AbsConnectedActivity
{
    protected String projectId;
    @Bind(R.id.new_projects_loan_toolbar)
    protected ToolbarCenteredTitleLogoView mToolbar;

    public static Intent createIntent(final Context context,
                                      final String projectId)
    {
        final Intent intent = new Intent(context, NewProjectLoanSimulationActivity.class);

        intent.putExtra("projectId", projectId);

        return intent;
    }

    /**
     * The toolbar becomes the action bar here, so a projectId not matched below leaves it unset
     * and without a title or up button.
     */
    private void setupToolbarTitle(final int id)
    {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(id);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_project_loan_simulation);
        ButterKnife.bind(this);
        Dart.inject(this);

        // Exact, case-sensitive match, e.g. "PBAUTMOT" gets the vehicle loan title while
        // "pbautmot" matches no case.
        switch(projectId)
        {
            case "PBTRAVAUX":
                setupToolbarTitle(R.string.new_projects_work_loan_name);
                break;
            case "PBAUTMOT":
                setupToolbarTitle(R.string.new_projects_vehicle_loan_name);
                break;
            case "PBPERSO":
                setupToolbarTitle(R.string.new_projects_personal_loan_name);
                break;
        }

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // After recreation the fragment manager restores the tagged fragment, so this check stops
        // a second copy from being committed.
        if(!(getSupportFragmentManager().findFragmentByTag("LOAN_SIMULATION_FRAGMENT_TAG") instanceof NewProjectLoanSimulationFragment))
        {
            transaction.replace(R.id.new_projects_loan_content, NewProjectLoanSimulationFragment.newInstance(projectId), "LOAN_SIMULATION_FRAGMENT_TAG");
            transaction.commit();
        }
    }
}
