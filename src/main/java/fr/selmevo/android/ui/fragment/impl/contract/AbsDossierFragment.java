/*
 * Base screen for a credit dossier, with a header image above a scroll view and a progress stepper
 * for the dossier's status. bindStepper shows or hides the stepper from the status and product
 * type. setupScrollOffset waits for the first layout pass, then sizes the scroll view, the
 * background image and the header from the toolbar and tab offsets. It stores the visible height
 * in scrollOffset, which onScrollDown uses as the scroll target, so onScrollDown only scrolls past
 * the header after that layout pass.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.GrantingDossierStatus;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.ui.view.ContractHeaderView;
import fr.selmevo.android.ui.view.StepperProgressView;
import fr.selmevo.android.ui.view.TopCropImageView;
import fr.selmevo.android.util.listener.HomeScreenListener;
import fr.selmevo.android.util.listener.TabLayoutListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public abstract class AbsDossierFragment extends AbsConnectedFragment {

    @Bind(R.id.dossier_scroll)
    protected ScrollView mScrollView;
    @Bind(R.id.dossier_header_background)
    protected TopCropImageView mBackgroundView;
    @Bind(R.id.dossier_title_label)
    protected TextView mContractLabelTextView;
    @Bind(R.id.dossier_title_number)
    protected TextView mContractNumberTextView;
    @Bind(R.id.dossier_credit_infos_amount_value)
    protected TextView mCreditInfosAmountValueTextView;
    @Bind(R.id.dossier_revolving_credit_infos_period_value)
    protected TextView mCreditInfosPeriodValueTextView;
    @Bind(R.id.dossier_credit_teg_value)
    protected TextView mCreditTEGValueTextView;
    @Bind(R.id.dossier_stepper_parent_view)
    LinearLayout mStepperParentView;
    @Bind(R.id.dossier_stepper)
    StepperProgressView mStepperProgressView;
    @Bind(R.id.dossier_stepper_description)
    TextView mStepperDescription;

    /**
     * Zero until the layout listener in setupScrollOffset has run; onScrollDown reads it.
     */
    int scrollOffset;
    protected String dossierId;
    /**
     * Filled by the generated extra injector from "extra_position".
     */
    int position;

    /**
     * Hides the stepper when the product type is empty, the status or its folder status is null,
     * or the step message is empty. Otherwise it draws the step count in the product's accent
     * color and shows the step message.
     */
    protected void bindStepper(GrantingDossierStatus dossierStatus, String productType) {
        if (TextUtils.isEmpty(productType) || dossierStatus == null || dossierStatus.getFolderStatus() == null
                || TextUtils.isEmpty(dossierStatus.getFolderStatus().getStepMessage())) {
            mStepperParentView.setVisibility(View.GONE);
        } else {
            mStepperParentView.setVisibility(View.VISIBLE);
            final ColorStateList accentColorList = ContractHelper.getColorStateList(getContext(), productType);
            final short steps = dossierStatus.getFolderStatus().getStep();
            final String stepMessage = dossierStatus.getFolderStatus().getStepMessage();
            mStepperProgressView.updateSteps(steps, accentColorList.getDefaultColor());
            mStepperDescription.setText(stepMessage);
        }
    }

    @OnClick(R.id.dossier_header_scroll_down)
    public void onScrollDown() {
        CrashlyticsUtil.logClick(getResources(), R.id.dossier_header_scroll_down);
        // Scrolls by exactly one visible height, so the header, which is sized to scrollOffset,
        // moves out of view.
        mScrollView.smoothScrollTo(0, scrollOffset);
    }

    protected void setupScrollOffset(final ContractHeaderView headerView) {
        // The listener removes itself on its first call, so the sizing below runs once, after
        // heights are known. Example: scroll view 1800 px high, toolbar 150 and tab value 0 give
        // offset 150 and scrollOffset 1650. The scroll view then gets a top margin of 150 and a
        // height of 1650, the background 1800 and the header 1650. The layout-params casts need
        // the scroll view to sit in a RelativeLayout.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int offsetMain = listener instanceof HomeScreenListener ? ((HomeScreenListener) listener).getToolbarHeight() : 0;
                final int offsetSub = getParentFragment() instanceof TabLayoutListener ? ((TabLayoutListener) getParentFragment()).getTabPosition() : 0;
                final int offset = offsetMain + offsetSub;
                scrollOffset = mScrollView.getHeight() - offset;
                ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).topMargin = offset;
                ((RelativeLayout.LayoutParams) mScrollView.getLayoutParams()).height = scrollOffset;
                mScrollView.requestLayout();
                ViewGroup.LayoutParams backgroundParams = mBackgroundView.getLayoutParams();
                backgroundParams.height = offset + scrollOffset;
                mBackgroundView.requestLayout();
                headerView.getLayoutParams().height = scrollOffset;
                headerView.requestLayout();
            }
        });
    }
}
