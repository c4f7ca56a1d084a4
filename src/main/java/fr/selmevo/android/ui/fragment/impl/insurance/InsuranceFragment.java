/*
 * Displays one insurance product, passed as an InsurancePrevoyance argument, on a scrolling page:
 * header image, bold monthly amount with a euro sign, HTML descriptions for three sections, legal
 * mentions and a call view. Once the view exists, populateViews copies the model into the bound
 * views and adjustScrollHeight waits for the first layout pass to shrink the scroll view. Clicks
 * open the legal-information screen at the product's anchor or dial the recall number. Each resume
 * sends an analytics page view tagged with the product type.
 */
package fr.selmevo.android.ui.fragment.impl.insurance;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.data.model.pojo.InsurancePrevoyance;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.activity.impl.LegalInformationActivity;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.ui.view.TopCropImageView;
import fr.selmevo.android.util.listener.HomeScreenListener;
import fr.selmevo.android.util.listener.TabLayoutListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.widget.Spanny;

import java.util.HashMap;

public class InsuranceFragment extends AbsConnectedFragment {

	@Bind(R.id.insurance_scroll)
	ScrollView mScrollView;

	@Bind(R.id.insurance_header_background)
	TopCropImageView mBackgroundView;

	@Bind(R.id.insurance_monthly_amount)
	TextView mMonthlyAmount;

	@Bind(R.id.insurance_monthly_amount_description)
	TextView mMonthlyAmountDescription;

	@Bind(R.id.insurance_description)
	TextView mDescription;

	@Bind(R.id.insurance_section_one_icon)
	ImageView mSectionOneIcon;

	@Bind(R.id.insurance_section_two_description)
	TextView mSectionOneDescription;

	@Bind(R.id.insurance_section_one_description)
	TextView mSectionTwoDescription;

	@Bind(R.id.insurance_section_two_icon)
	ImageView mSectionTwoIcon;

	@Bind(R.id.insurance_section_three_icon)
	ImageView mSectionThreeIcon;

	@Bind(R.id.insurance_section_three_description)
	TextView mSectionThreeDescription;

	@Bind(R.id.legal_mentions_description)
	TextView mLegalMentionsDescription;

	@Bind(R.id.call_insurance_view)
	View mCallInsuranceView;

	@OnClick(R.id.legal_information_button)
	public void onCLickLegalInformationButton(View v) {
		CrashlyticsUtil.logClick(v);
		LegalInformationActivity.start(getActivity(), insurance.getLegalAnchor());
	}

	@OnClick(R.id.insurance_recall_footer)
	public void onClickFooterView(View v) {
		CrashlyticsUtil.logClick(v);
		// dialPhone comes from the superclass; the number is fixed and does not depend on
		// insurance.
		dialPhone("0800000000");
	}

	@Override
	public void onResume() {
		super.onResume();

		// The subcategory key comes from a string resource and carries the product type; the page
		// name goes under a literal key.
		HashMap<String, String> parameters = new HashMap<>();
		parameters.put(getString(R.string.eulerian_analytics_key_rtgidsubcat), insurance.getType());
		parameters.put("rtgpagename", getString(R.string.eulerian_analytics_value_rtgidcat_assurance));

		EulerianHelper.sendCategorizedPage(
			getString(R.string.eulerian_analytics_value_rtgpg_assurance_hp),
			getString(R.string.eulerian_analytics_value_rtgidcat_assurance), true, parameters);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// populateViews reads insurance at once, so the field must already hold the injected
		// argument when onViewCreated runs.
		populateViews();
		adjustScrollHeight();
	}

	// Shrinks the scroll view by the height taken by the host screen and the parent tab layout
	protected void adjustScrollHeight() {
		// The height is read inside a global-layout callback because getHeight returns 0 before
		// the first layout pass.
		mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener is removed first so the resize runs only once; the requestLayout
				// below triggers another layout pass, which would otherwise shrink the view again
				// each time.
				mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int offset = 0;
				if (listener instanceof HomeScreenListener) {
					offset += ((HomeScreenListener) listener).getToolbarHeight();
				}
				if (getParentFragment() instanceof TabLayoutListener) {
					// In InsurancesFragment, getTabPosition returns the tab layout's height in
					// pixels, or 0 when it is not bound, so this adds the tab strip's height.
					offset += ((TabLayoutListener) getParentFragment()).getTabPosition();
				}
				((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).height = mScrollView.getHeight() - offset;
				mScrollView.requestLayout();
			}
		});
	}

	private void populateViews() {
		mBackgroundView.setImageDrawable(insurance.getBackgroundHeaderImage());
		// Only the formatted amount is bold; the euro sign appended after it keeps normal weight.
		mMonthlyAmount.setText(new Spanny(ContractHelper.formatAmountOptionalDecimals(insurance.getMonthlyAmount().doubleValue()), new StyleSpan(Typeface.BOLD))
			.append("\u20ac"));
		mMonthlyAmountDescription.setText(Html.fromHtml(insurance.getMonthlyAmountDescription()));
		mDescription.setText(Html.fromHtml(insurance.getDescription()));
		mSectionOneIcon.setImageDrawable(insurance.getSectionOneIcon());
		// The crossed field names cancel out: mSectionTwoDescription holds the view with the
		// section-one id, so section one's text lands in the section-one view.
		mSectionTwoDescription.setText(Html.fromHtml(insurance.getSectionOneDescription()));
		mSectionTwoIcon.setImageDrawable(insurance.getSectionTwoIcon());
		mSectionOneDescription.setText(Html.fromHtml(insurance.getSectionTwoDescription()));
		mSectionThreeIcon.setImageDrawable(insurance.getSectionThreeIcon());
		mSectionThreeDescription.setText(Html.fromHtml(insurance.getSectionThreeDescription()));
		// The mentions are set as given, without HTML parsing, unlike the descriptions above.
		mLegalMentionsDescription.setText(insurance.getMentions());
		mCallInsuranceView.setVisibility(View.VISIBLE);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_insurance, container,false);
	}

	InsurancePrevoyance insurance;

	public static InsuranceFragment newInstance(fr.selmevo.android.data.model.pojo.InsurancePrevoyance insurancePrevoyance) {

		Bundle arguments = new Bundle();
		// Stored under "insurance", the key InsuranceFragment$$ExtraInjector reads back;
		// putParcelable requires the model to be Parcelable.
		arguments.putParcelable("insurance", insurancePrevoyance);

		InsuranceFragment fragment = new InsuranceFragment();
		fragment.setArguments(arguments);

		return fragment;
	}
}
