/*
 * One tutorial page. newInstance stores a TutorialPage in the arguments bundle, and onViewCreated
 * puts its title and background resource ids into the bound text and image views.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.data.constants.TutorialPage;
import fr.selmevo.android.ui.fragment.AbsFragment;

public class TutorialPageFragment extends AbsFragment {

	@SuppressWarnings("UnusedDeclaration")
	@Bind(R.id.view_tutorial_textView)
	TextView mTutorialTextView;

	@SuppressWarnings("UnusedDeclaration")
    @Bind(R.id.tutorial_background_view)
	ImageView mBackgroundView;

	/**
	 * Filled from the BUNDLE_TUTORIAL_PAGE argument by the extra injector. onViewCreated
	 * dereferences it, so the injection must have run by then, or a NullPointerException follows.
	 */
	TutorialPage mTutorialPage;

	public static TutorialPageFragment newInstance(final TutorialPage pTutorialPage) {
		final Bundle arguments = new Bundle();
		// putParcelable requires TutorialPage to be Parcelable. The key must match the one the
		// extra injector reads, or the injector throws.
		arguments.putParcelable("BUNDLE_TUTORIAL_PAGE", pTutorialPage);
		final TutorialPageFragment tutorialFragment = new TutorialPageFragment();
		tutorialFragment.setArguments(arguments);
		return tutorialFragment;
	}

	@Override
	public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container, final Bundle savedInstaceState) {
		return layoutInflater.inflate(R.layout.view_tutorial_page, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		mTutorialTextView.setText(mTutorialPage.getTitleResId());
		mBackgroundView.setImageResource(mTutorialPage.getBackgroundResId());
	}

}
