/*
 * Shows a revolving credit simulation as tabbed pages. Views are bound, an AgileProjectPageAdapter
 * fills the pager, and the tab bar is then linked to the pager. createIntent needs no extras, and
 * nothing here reads any.
 */
package fr.selmevo.android.ui.activity.impl.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.adapter.AgileProjectPageAdapter;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;

public class NewProjectRevolvingSimulationActivity extends AbsConnectedActivity
{
    @Bind(R.id.new_projects_revolving_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;
    @Bind(R.id.new_projects_agile_tablayout)
    TabLayout mTabLayout;
    @Bind(R.id.new_projects_agile_viewpager)
    ViewPager mPagerView;

    private void setupToolbar()
    {
        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_project_revolving_simulation);
        ButterKnife.bind(this);

        setupToolbar();
        // The adapter must be set before setupTabs, because setupWithViewPager builds its tabs
        // from the pager's adapter.
        setupPager();
        setupTabs();
    }

    public static Intent createIntent(final Context context)
    {
        return new Intent(context, NewProjectRevolvingSimulationActivity.class);
    }

    private void setupPager()
    {
        mPagerView.setAdapter(new AgileProjectPageAdapter(this, getSupportFragmentManager()));
    }

    private void setupTabs()
    {
        mTabLayout.setupWithViewPager(mPagerView);
    }
}
