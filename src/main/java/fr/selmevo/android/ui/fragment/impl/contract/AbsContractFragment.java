/*
 * Base for contract screens: it receives a contract id and a position as extras, has its views
 * bound by annotation, and provides shared header behaviour to subclasses. Subclasses supply the
 * intent behind the add button, may show a commercial banner whose click is passed to the hosting
 * activity through AutoPromoActionListener, and call one of the two header-sizing methods so the
 * header fills the visible scroll area. Both sizing methods store that height in contentHeight,
 * which the scroll-down button then uses as its scroll target.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.f2prateek.dart.InjectExtra;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.realm.CommercialInformation;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.ui.view.ContractHeaderView;
import fr.selmevo.android.ui.view.TopCropImageView;
import fr.selmevo.android.util.StringUtil;
import fr.selmevo.android.util.listener.HomeScreenListener;
import fr.selmevo.android.util.listener.TabLayoutListener;

import timber.log.Timber;

public abstract class AbsContractFragment extends AbsConnectedFragment {
    @Bind(R.id.parentScrollView)
    LinearLayout mParentScrollView;

    @Bind(R.id.contract_header_background)
    protected TopCropImageView mBackgroundView;
    @Bind(R.id.contract_title_label)
    protected TextView mContractLabelTextView;
    @Bind(R.id.contract_title_number)
    protected TextView mContractNumberTextView;
    @Bind(R.id.contract_credit_infos_amount_value)
    protected TextView mCreditInfosAmountValueTextView;
    @Bind(R.id.contract_revolving_credit_infos_period_value)
    protected TextView mCreditInfosPeriodValueTextView;
    @Bind(R.id.contract_credit_teg_value)
    protected TextView mCreditTEGValueTextView;

    @Bind(R.id.contract_with_insurance_view)
    protected View mContractWithInsuranceView;
    @Bind(R.id.contract_with_insurance_description)
    protected TextView mContractWithInsuranceDescription;

    @Bind(R.id.contract_without_insurance_view)
    protected View mContractWithoutInsuranceView;
    @Bind(R.id.contract_without_insurance_button)
    protected Button mContractWithoutInsuranceButton;
    @Bind(R.id.contract_without_insurance_description)
    protected TextView mContractWithoutInsuranceTextView;

    @Bind(R.id.contract_header_add)
    protected ImageButton mHeaderAddView;
    @Bind(R.id.contract_scroll)
    protected ScrollView mScrollView;
    @Bind(R.id.autopromo_banner_image_view)
    protected ImageView mAutoPromoBannerImageView;

    @InjectExtra("contract_id")
    protected String mContractId;

    @InjectExtra("extra_position")
    int mPosition;

    /**
     * Pixel height of the visible scroll area, set when a sizing listener first runs. Until then
     * it is 0, so onScrollDown scrolls to the top.
     */
    int contentHeight;

    /**
     * Stays null when the attaching context does not implement the interface.
     */
    private AutoPromoActionListener autoPromoListener;

    /**
     * Last value passed to showCommercialInformation, possibly null, and handed back unchanged on
     * a banner click.
     */
    private CommercialInformation commercialInformation;

    protected abstract Intent createAddIntent();

    protected void showCommercialInformation(CommercialInformation ci) {
        this.commercialInformation = ci;
        // The image loads only when the URL is non-empty. Otherwise the banner keeps whatever it
        // showed before, although the stored value is still replaced.
        if (ci != null && StringUtil.isNotEmpty(ci.getImageUrl())) {
            Glide.with(this).load(commercialInformation.getImageUrl()).into(mAutoPromoBannerImageView);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener is tolerated, because the cast failure is
        // only logged.
        try {
            this.autoPromoListener = (AutoPromoActionListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
        }
    }

    /**
     * Registers a one-shot layout listener that runs once the scroll view has been measured. It
     * pushes the scroll view below the toolbar and tab offset, shrinks its height by the same
     * amount, and gives the header that height.
     */
    protected void layoutHeaderWithScroll(final ContractHeaderView headerView, final int headerHeight) {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mScrollView != null && headerView != null) {
                            // The listener removes itself first so the resizing happens once, even
                            // though the requestLayout calls below start another layout pass.
                            mScrollView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);

                            int topOffset = 0;
                            // listener is the inherited field, and only a HomeScreenListener adds
                            // a toolbar height.
                            if (listener instanceof HomeScreenListener) {
                                topOffset += ((HomeScreenListener) listener).getToolbarHeight();
                            }

                            int tabPosition = 0;
                            if (getParentFragment() instanceof TabLayoutListener) {
                                tabPosition += ((TabLayoutListener) getParentFragment()).getTabPosition();
                            }

                            // For example, a 1000 px scroll view with a 56 px toolbar and tab
                            // position 0 gives contentHeight 944 and a top margin of 56.
                            contentHeight = mScrollView.getHeight() - (topOffset + tabPosition);

                            ((ViewGroup.MarginLayoutParams) mScrollView.getLayoutParams()).topMargin = (topOffset + tabPosition);
                            ((ViewGroup.MarginLayoutParams) mScrollView.getLayoutParams()).height = contentHeight;

                            mScrollView.requestLayout();
                            headerView.getLayoutParams().height = contentHeight;
                            headerView.requestLayout();

                        } else {
                            Timber.d("Views were null when triggering onGlobalLayout");
                        }
                    }
                }
        );
    }

    /**
     * Simpler variant: after one layout pass it sizes the header to the scroll view's full
     * measured height and leaves the margins unchanged.
     */
    protected void sizeHeaderToScroll(final ContractHeaderView headerView, final int headerHeight) {
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mScrollView != null && headerView != null) {
                            mScrollView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                            contentHeight = mScrollView.getHeight();

                            headerView.getLayoutParams().height = contentHeight;
                            headerView.requestLayout();

                        } else {
                            Timber.d("Views were null when triggering onGlobalLayout");
                        }
                    }
                }
        );
    }

    @OnClick(R.id.contract_header_add)
    public void onAddClick() {
        // Each subclass decides through createAddIntent which screen the add button opens.
        startActivity(createAddIntent());
    }

    @OnClick(R.id.autopromo_banner_image_view)
    public void onAutoPromoClick() {
        // Passes the most recently shown commercial information to the host, or null if none was
        // shown.
        autoPromoListener.onAutoPromoSelected(commercialInformation);
    }

    @OnClick(R.id.contract_header_scroll_down)
    public void onScrollDown() {
        // Animates the scroll to y = contentHeight, the height the header was given.
        mScrollView.smoothScrollTo(0, contentHeight);
    }

    /**
     * The host activity implements this, and onAttach checks for it.
     */
    public interface AutoPromoActionListener {
        public void onAutoPromoSelected(CommercialInformation ci);
    }

}
