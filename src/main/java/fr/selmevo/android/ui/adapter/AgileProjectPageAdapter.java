/*
 * Supplies a two-page pager of revolving project simulations. Each page's fragment and tab title
 * come from the same position test, so page 0 pairs the "CRAGILE+1500" algorithm id with the
 * above-1500 title, and page 1 pairs "CRAGILE-1500" with the under-1500 title.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.fragment.impl.project.NewProjectSimulationRevolvingFragment;

public class AgileProjectPageAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public AgileProjectPageAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 takes the second id; getCount limits positions to 0 and 1.
        String algoId = position == 0 ? "CRAGILE+1500" : "CRAGILE-1500";
        return NewProjectSimulationRevolvingFragment.newInstance(algoId);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same position test as getItem, so titles stay aligned with fragments.
        int titleResId = position == 0 ? R.string.new_projects_revolving_above1500_title : R.string.new_projects_revolving_under1500_title;

        return context.getString(titleResId);
    }
}
