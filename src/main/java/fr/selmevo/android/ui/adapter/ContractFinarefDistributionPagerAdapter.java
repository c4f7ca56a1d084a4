/*
 * Feeds a two-tab pager, last month first and current month second. Each tab gets a distribution
 * fragment for the same contract, plus the message to show when that month cannot be arbitrated.
 * Eligibility flags and reasons are read from the arbitration context stored at construction, so a
 * tab created later still uses that context.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.ws.response.RevolvingArbitrationContext;
import fr.selmevo.android.ui.fragment.impl.contract.ContractFinarefDistributionFragment;

public class ContractFinarefDistributionPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private RevolvingArbitrationContext arbitrationContext;
    private String contractId;

    public ContractFinarefDistributionPagerAdapter(Context context, FragmentManager fragmentManager,
                                                   RevolvingArbitrationContext arbitrationContext, String contractId) {
        super(fragmentManager);
        this.context = context;
        this.arbitrationContext = arbitrationContext;
        this.contractId = contractId;
    }

    @Override
    public Fragment getItem(int position) {
        // Fallback text, used when the context marks a month ineligible but gives no reason.
        int nonEligibilityMsgResId = R.string.arbitration_unavailable;
        // Stays empty when the month is eligible, so the fragment receives an empty message for an
        // eligible month.
        String nonEligibilityMsg = "";

        // Page 0 is the last month; any other position reads the current-month flag and reason.
        // For example, if last month is ineligible with a null or empty reason, the tab gets the
        // arbitration_unavailable string, while a non-empty reason is passed through as is.
        if (position == 0) {
            if (!arbitrationContext.isLastMonthArbitrationEligibility()) {
                nonEligibilityMsg = TextUtils.isEmpty(arbitrationContext.getLastMonthArbitrationNonEligibilityReason()) ? context.getString(nonEligibilityMsgResId) : arbitrationContext.getLastMonthArbitrationNonEligibilityReason();
            }
        } else {
            if (!arbitrationContext.isMonthArbitrationEligibility()) {
                nonEligibilityMsg = TextUtils.isEmpty(arbitrationContext.getMonthArbitrationNonEligibilityReason()) ? context.getString(nonEligibilityMsgResId) : arbitrationContext.getMonthArbitrationNonEligibilityReason();
            }
        }
        // The boolean tells the fragment whether it is showing the last month.
        return ContractFinarefDistributionFragment.newInstance(contractId, position == 0, nonEligibilityMsg);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? context.getString(R.string.arbitration_lastMonth) : context.getString(R.string.arbitration_currentMonth);
    }
}
