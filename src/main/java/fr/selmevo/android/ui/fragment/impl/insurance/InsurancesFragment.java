/*
 * Hosts a tab strip over a view pager whose pages come from InsurancePagerAdapter. Through
 * TabLayoutListener, it exposes the tab strip's height to child pages, which subtract it from
 * their own scroll height.
 */
package fr.selmevo.android.ui.fragment.impl.insurance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.android.material.tabs.TabLayout;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.adapter.InsurancePagerAdapter;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.util.listener.TabLayoutListener;

public class InsurancesFragment extends AbsConnectedFragment implements TabLayoutListener {

	@Bind(R.id.insurances_tablayout)
	TabLayout mTabLayout;

	@Bind(R.id.insurances_viewpager)
	ViewPager mPagerView;

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mPagerView.setPageMargin((int) getResources().getDimension(R.dimen.contracts_page_margin));
		// The child fragment manager makes page fragments children of this one, which is how their
		// getParentFragment reaches getTabPosition.
		mPagerView.setAdapter(new InsurancePagerAdapter(getChildFragmentManager(), getContext()));
		// The tabs are built from the pager's adapter, so the adapter must be set just before this
		// call.
		mTabLayout.setupWithViewPager(mPagerView);
	}

	public static InsurancesFragment newInstance() {
		return new InsurancesFragment();
	}

	@Override
	public int getTabPosition() {
		// The value is a height in pixels, not an index, and is 0 before binding or after unbind.
		return mTabLayout == null ? 0 : mTabLayout.getHeight();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_insurances, container, false);
	}
}
