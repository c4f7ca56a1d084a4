/*
 * Supplies the four tutorial pages to a view pager, building a new TutorialPageFragment for each
 * position from a fixed page table.
 */
package fr.selmevo.android.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fr.selmevo.android.data.constants.TutorialPage;
import fr.selmevo.android.ui.fragment.impl.TutorialPageFragment;

public class TutorialAdapter extends FragmentStatePagerAdapter {


	/**
	 * Array order is the on-screen page order, and getCount, getItem and getPage all index it
	 * directly.
	 */
	private static final TutorialPage[] pages = {
			TutorialPage.burgerPage,
			TutorialPage.tablayoutPage,
			TutorialPage.actionsPage,
			TutorialPage.arrowPage
	};

	public TutorialAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public Fragment getItem(int position) {
		return TutorialPageFragment.newInstance(pages[position]);
	}

	/**
	 * Unlike getItem, an out-of-range position such as -1 or 4 returns null instead of throwing.
	 */
	public TutorialPage getPage(int position) {
		if (position < 0 || position >= pages.length) {
			return null;
		}
		return pages[position];
	}
}
