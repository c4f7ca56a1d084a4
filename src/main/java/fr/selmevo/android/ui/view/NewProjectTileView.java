/*
 * Shows a tile offering one kind of project. Its child views are bound after inflation, and
 * setupUI picks the title, description and background for a ProjectType. Tapping the show-more
 * button opens a help screen with a code chosen for that same type. The chosen type is kept in
 * projectType, so setupUI must run before showDetails can be triggered. What the simulate button
 * does is supplied from outside through setSimulateListener.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.impl.project.NewProjectHelpActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class NewProjectTileView extends LinearLayout {

    public enum ProjectType {
        AGILE,
        PERSONAL,
        VEHICLE,
        WORK
    }

    @Bind(R.id.new_projects_tile_title)
    protected TextView mTitleView;

    @Bind(R.id.new_projects_tile_description)
    protected TextView mDescriptionView;

    @Bind(R.id.new_projects_simulate)
    protected Button mSimulateButton;

    @Bind(R.id.new_projects_show_more)
    protected Button mNoticesButton;

    /**
     * Set by setupUI and read by showDetails; it is null until setupUI runs, and a switch on a
     * null enum throws NullPointerException.
     */
    private ProjectType projectType;

    public NewProjectTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding waits until after inflation because the child views only exist once the layout's
        // children are added; before this call the @Bind fields are null.
        ButterKnife.bind(this);
    }

    /**
     * Each type maps to a fixed pair of string resources plus a background drawable, e.g. VEHICLE
     * sets the vehicle loan title, description and vehicle background; the type is also stored for
     * showDetails.
     */
    public void setupUI(ProjectType projectType) {
        this.projectType = projectType;
        switch (projectType) {
            case AGILE:
                mTitleView.setText(R.string.new_projects_revolving_title);
                mDescriptionView.setText(R.string.new_projects_revolving_description);
                this.setBackgroundResource(R.drawable.new_projects_agile_background);
                break;
            case PERSONAL:
                mTitleView.setText(R.string.new_projects_personal_loan_title);
                mDescriptionView.setText(R.string.new_projects_personal_loan_description);
                this.setBackgroundResource(R.drawable.new_projects_personal_background);
                break;
            case VEHICLE:
                mTitleView.setText(R.string.new_projects_vehicle_loan_title);
                mDescriptionView.setText(R.string.new_projects_vehicle_loan_description);
                this.setBackgroundResource(R.drawable.new_projects_vehicle_background);
                break;
            case WORK:
                mTitleView.setText(R.string.new_projects_work_loan_title);
                mDescriptionView.setText(R.string.new_projects_work_loan_description);
                this.setBackgroundResource(R.drawable.new_projects_work_background);
                break;
        }
    }

    /**
     * Replaces any listener already on the button; the tile itself holds no simulate logic.
     */
    public void setSimulateListener(View.OnClickListener listener) {
        mSimulateButton.setOnClickListener(listener);
    }

    /**
     * Reached through the debounced listener installed by the binder, so a burst of taps is
     * filtered before it gets here.
     */
    @OnClick(R.id.new_projects_show_more)
    public void showDetails() {
        // The click is logged, tagged with the button id, before any navigation happens.
        CrashlyticsUtil.logClick(getResources(), R.id.new_projects_show_more);
        // Each type passes its own fixed code to NewProjectHelpActivity.createIntent, and the
        // resulting intent is started from the view's context.
        switch (projectType) {
            case AGILE:
                getContext().startActivity(NewProjectHelpActivity.createIntent(getContext(), "CRAGILE-1500"));
                break;
            case PERSONAL:
                getContext().startActivity(NewProjectHelpActivity.createIntent(getContext(), "PBPERSO"));
                break;
            case VEHICLE:
                getContext().startActivity(NewProjectHelpActivity.createIntent(getContext(), "PBAUTMOT"));
                break;
            case WORK:
                getContext().startActivity(NewProjectHelpActivity.createIntent(getContext(), "PBTRAVAUX"));
                break;
        }
    }
}
