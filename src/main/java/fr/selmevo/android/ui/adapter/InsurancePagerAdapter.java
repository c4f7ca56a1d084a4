/*
 * Provides a pager of three fixed insurance offers: budget warranty, injury and accident, in that
 * order. The constructor builds every offer once from string and drawable resources into a list.
 * The page count, tab titles and fragments are all read from that list by position, so adding or
 * reordering an entry here changes the tabs directly.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.pojo.InsurancePrevoyance;
import fr.selmevo.android.ui.fragment.impl.insurance.InsuranceFragment;

import java.util.ArrayList;
import java.util.List;

public class InsurancePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used by buildInsurances during construction to resolve strings and drawables.
     */
    private final Context context;

    /**
     * Filled once by the constructor and not changed afterwards, so positions stay stable for the
     * pager's life.
     */
    private final List<InsurancePrevoyance> insurances = new ArrayList<>();

    public InsurancePagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
        // Runs in the constructor, before the pager first asks for the count; until then the list
        // is empty.
        buildInsurances();
    }

    /**
     * Each entry goes through the same builder chain: a title, a header image, a monthly amount
     * with its description, a main description, three icon-and-text sections, legal mentions, a
     * legal anchor string, an analytics type string and a contingency type code. Drawables are
     * resolved here, once, with the adapter's context.
     */
    private void buildInsurances() {
        // Page 0, budget warranty, with a monthly amount of 9.
        insurances.add(
            new InsurancePrevoyance.Builder(context.getString(R.string.insurance_budget_warranty_title))
                .backgroundHeaderImage(ContextCompat.getDrawable(context, R.drawable.budget_warranty_background_image_header))
                .monthlyAmount(9d)
                .monthlyAmountDescription(context.getString(R.string.insurance_budget_warranty_monthly_amount_description))
                .description(context.getString(R.string.insurance_budget_warranty_description))
                .sectionOneIcon(ContextCompat.getDrawable(context, R.drawable.moneybox_icon))
                .sectionOneDescription(context.getString(R.string.insurance_budget_warranty_section_one_description))
                .sectionTwoIcon(ContextCompat.getDrawable(context, R.drawable.calendar_icon))
                .sectionTwoDescription(context.getString(R.string.insurance_budget_warranty_section_two_description))
                .sectionThreeIcon(ContextCompat.getDrawable(context, R.drawable.money_icon))
                .sectionThreeDescription(context.getString(R.string.insurance_budget_warranty_section_three_description))
                .mentions(context.getString(R.string.insurance_budget_warranty_mentions))
                .legalAnchor("#Budget.ThirdRank")
                .type(context.getString(R.string.eulerian_analytics_value_type_insurance_budget))
                .contingencyType("PRVBUDG")
                .build());

        // Page 1, injury, with a monthly amount of 7.
        insurances.add(
            new InsurancePrevoyance.Builder(context.getString(R.string.insurance_injury_title))
                .backgroundHeaderImage(ContextCompat.getDrawable(context, R.drawable.injury_background_image_header))
                .monthlyAmount(7d)
                .monthlyAmountDescription(context.getString(R.string.insurance_injury_monthly_amount_description))
                .description(context.getString(R.string.insurance_injury_description))
                .sectionOneIcon(ContextCompat.getDrawable(context, R.drawable.familly_icon))
                .sectionOneDescription(context.getString(R.string.insurance_injury_section_one_description))
                .sectionTwoIcon(ContextCompat.getDrawable(context, R.drawable.information_point_icon))
                .sectionTwoDescription(context.getString(R.string.insurance_injury_section_two_description))
                .sectionThreeIcon(ContextCompat.getDrawable(context, R.drawable.mock_bucket_icon))
                .sectionThreeDescription(context.getString(R.string.insurance_injury_section_three_description))
                .mentions(context.getString(R.string.insurance_injury_mentions))
                .legalAnchor("#Blessure.ThirdRank")
                .type(context.getString(R.string.eulerian_analytics_value_type_insurance_injury))
                .contingencyType("PRVBLES")
                .build());

        // Page 2, accident, with a monthly amount of 9.
        insurances.add(
            new InsurancePrevoyance.Builder(context.getString(R.string.insurance_accident_title))
                .backgroundHeaderImage(ContextCompat.getDrawable(context, R.drawable.accident_background_image_header))
                .monthlyAmount(9d)
                .monthlyAmountDescription(context.getString(R.string.insurance_accident_monthly_amount_description))
                .description(context.getString(R.string.insurance_accident_description))
                .sectionOneIcon(ContextCompat.getDrawable(context, R.drawable.pin_map_icon))
                .sectionOneDescription(context.getString(R.string.insurance_accident_section_one_description))
                .sectionTwoIcon(ContextCompat.getDrawable(context, R.drawable.clock_icon))
                .sectionTwoDescription(context.getString(R.string.insurance_accident_section_two_description))
                .sectionThreeIcon(ContextCompat.getDrawable(context, R.drawable.health_evolution_dasboard_icon))
                .sectionThreeDescription(context.getString(R.string.insurance_accident_section_three_description))
                .mentions(context.getString(R.string.insurance_accident_mentions))
                .legalAnchor("#Plan_Solution_Accident.ThirdRank")
                .type(context.getString(R.string.eulerian_analytics_value_type_insurance_accident))
                .contingencyType("PRVPSAC")
                .build());
    }

    @Override
    public int getCount() {
        // Three, the number of entries buildInsurances adds.
        return insurances.size();
    }

    @Override
    public CharSequence getPageTitle(int pos) {
        // The tab title comes from the stored entry, so it matches the page at the same position.
        return insurances.get(pos).getTitle();
    }

    @Override
    public Fragment getItem(int position) {
        // Hands the whole entry to the fragment, so the page shows the same data the tab was
        // titled from.
        return InsuranceFragment.newInstance(insurances.get(position));
    }
}
