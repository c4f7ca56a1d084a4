/*
 * Pages through the customer's dossiers and contracts in tabs and, once the view exists, may act
 * on a pending arbitration deep link. The pager and tabs are always set up first. A stored
 * purchase key then gates the deep-link handling and is cleared, so each key is acted on only
 * once. Depending on the link, the screen shows the not-arbitrable reason or jumps to the matching
 * revolving contract's tab and opens its arbitration list.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.ArbitrateDeepLink;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.impl.arbitrate.RevArbitrateListActivity;
import fr.selmevo.android.ui.adapter.ContractsPagerAdapter;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.util.listener.TabLayoutListener;

public class ContractsFragment extends AbsConnectedFragment implements TabLayoutListener
{
    @Bind(R.id.contracts_tablayout)
    TabLayout mTabLayout;

    @Bind(R.id.contracts_viewpager)
    ViewPager mPagerView;

    public static ContractsFragment newInstance()
    {
        return new ContractsFragment();
    }

    @Override
    public int getTabPosition()
    {
        // Returns the tab bar's current height in pixels, which is zero before it has been laid
        // out.
        return mTabLayout.getHeight();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_contracts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, but the deep-link part acts only while a purchase key is
        // stored.
        handleArbitrateDeepLink();
    }

    private void handleArbitrateDeepLink()
    {
        // Pager setup happens before the key check, so the tabs exist whether or not a deep link
        // is pending.
        mPagerView.setPageMargin((int) getResources().getDimension(R.dimen.contracts_page_margin));
        mPagerView.setAdapter(new ContractsPagerAdapter(getChildFragmentManager(), getContext(), customer.getCustomerId()));
        mTabLayout.setupWithViewPager(mPagerView);

        String keyPurchase = PrefHelper.getFdlKeyPurchase();
        // No stored key means no pending deep link. The key is cleared before the link's content
        // is checked, so a link that matches nothing is still dropped.
        if (keyPurchase == null) return;
        PrefHelper.clearFdlKeyPurchase();

        if (customer.getArbitrateDeepLink() != null)
        {
            final int arbitrateTabIndex = 0;
            final ArbitrateDeepLink arbitrateDeepLink = customer.getArbitrateDeepLink();

            if (arbitrateDeepLink.getNotArbitrableReason() != null)
            {
                // An empty reason shows the generic error in a snack bar; a non-empty one appears
                // both as a snack bar and as a message dialog.
                if (arbitrateDeepLink.getNotArbitrableReason().isEmpty())
                {
                    showSnackBar(R.string.common_error_default_message);
                } else
                {
                    showSnackBarText(arbitrateDeepLink.getNotArbitrableReason());
                    showMessageDialog(arbitrateDeepLink.getNotArbitrableReason(), false);
                }
            } else if (arbitrateDeepLink.getPurchaseToArbitrate() != null &&
                    arbitrateDeepLink.getContractId() != null)
            {
                // The revolving contracts' tabs follow those of the revolving and loan dossiers
                // (ContractsPagerAdapter), in the order of getRevolvingContracts().
                int tabPosition = customer.getRevolvingDossiers().size() + customer.getLoanDossiers().size();
                // Example: with two revolving dossiers and one loan dossier, the first revolving
                // contract is tab 3 and the second is tab 4. A contract whose tab does not exist
                // is skipped, and only the first match is handled.
                for (final RevolvingContract rc : customer.getRevolvingContracts())
                {
                    if (arbitrateDeepLink.getContractId().equals(rc.getContractId())
                            && mTabLayout.getTabAt(tabPosition) != null)
                    {
                        // Index 0 is reached only when the customer has no dossiers and the first
                        // contract matches. The list then opens directly, since the pager starts
                        // on item 0.
                        if (tabPosition == arbitrateTabIndex)
                        {
                            startActivity(RevArbitrateListActivity.createIntent(requireContext(),
                                    arbitrateDeepLink.getContractId(),
                                    arbitrateDeepLink.getPurchaseToArbitrate().getPurchaseId(),
                                    rc.getProduct().getType()));
                        } else if (getView() != null && mTabLayout.getTabAt(tabPosition) != null)
                        {
                            final int position = tabPosition;
                            // Deferred with post so the tab selection and pager move run on a
                            // later main-thread pass, after the current setup has finished.
                            getView().post(new Runnable()
                            {
                                public void run()
                                {
                                    openArbitrateList(position, arbitrateDeepLink, rc);
                                }
                            });
                        }
                        // Returns after the first matching contract, whether or not an action was
                        // scheduled.
                        return;

                    }
                    tabPosition++;
                }
            }
        }
    }

    private void openArbitrateList(int tabPosition, ArbitrateDeepLink arbitrateDeepLink, RevolvingContract rc)
    {
        // The tab and the pager are both moved to the contract's position before the list activity
        // starts over them.
        mTabLayout.getTabAt(tabPosition).select();
        mPagerView.setCurrentItem(tabPosition);

        startActivity(RevArbitrateListActivity.createIntent(requireContext(),
                arbitrateDeepLink.getContractId(),
                arbitrateDeepLink.getPurchaseToArbitrate().getPurchaseId(),
                rc.getProduct().getType()));
    }

}
