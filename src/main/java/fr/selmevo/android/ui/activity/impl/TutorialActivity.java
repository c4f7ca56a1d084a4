/*
 * Pages through a tutorial held by TutorialAdapter, with previous and next tap zones, a circle
 * indicator and an icon that follows the current page. setupViewPager attaches the adapter and
 * registers this activity as the page listener. Every page change, whether from a swipe or a zone
 * tap, then goes through onPageSelected to showPage, which refreshes the arrows and the icon. The
 * first page is shown directly because no selection event fires for the initial page.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.ui.activity.AbsActivity;
import fr.selmevo.android.ui.adapter.TutorialAdapter;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class TutorialActivity extends AbsActivity implements ViewPager.OnPageChangeListener {

    @Bind(R.id.tutorial_viewpager)
    ViewPager mViewPager;

    @Bind(R.id.tutorial_pager_indicator)
    CirclePageIndicator mCirclePageIndicator;

    @Bind(R.id.tutorial_previous)
    ImageView mPreviousImageView;

    @Bind(R.id.tutorial_next)
    ImageView mNextImageView;

    @Bind(R.id.tutorial_page_icon)
    ImageView mTutorialIcon;

    /**
     * Created in setupViewPager; showPage and the navigation handlers read it, so they must not
     * run before onCreate has set it up.
     */
    private TutorialAdapter adapter;


    private void showPage(int pageNumber) {
        updateArrowVisibility(pageNumber);
        mTutorialIcon.setImageResource(adapter.getPage(pageNumber).getIconResId());
    }

    /**
     * Hides the previous arrow on the first page and the next arrow on the last. With 4 pages,
     * page 0 shows only the next arrow and page 3 only the previous one. INVISIBLE keeps each
     * arrow's space in the layout.
     */
    private void updateArrowVisibility(int pageNumber) {
        mPreviousImageView.setVisibility(pageNumber > 0 ? View.VISIBLE : View.INVISIBLE);
        mNextImageView.setVisibility(pageNumber >= adapter.getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    private void setupViewPager() {
        adapter = new TutorialAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setOnTouchListener(null);

        mCirclePageIndicator.setViewPager(mViewPager);
        showPage(0);
    }

    @OnClick(R.id.tutorial_button_close)
    public void clickOnClose() {
        CrashlyticsUtil.logClick(getResources(), R.id.tutorial_button_close);
        finish();
    }

    @OnClick(R.id.tutorial_previous_zone)
    public void clickOnPrevious() {
        CrashlyticsUtil.logClick(getResources(), R.id.tutorial_previous_zone);
        // Nothing happens on page 0; otherwise the page listener updates the arrows and the icon
        // after the move.
        int currentPage = mViewPager.getCurrentItem() - 1;
        if (currentPage >= 0) {
            mViewPager.setCurrentItem(currentPage);
        }
    }

    @OnClick(R.id.tutorial_next_zone)
    public void clickOnNext() {
        CrashlyticsUtil.logClick(getResources(), R.id.tutorial_next_zone);
        int currentPage = mViewPager.getCurrentItem() + 1;
        // The bound check against the adapter count keeps the last page from advancing; with 4
        // pages, the target 4 computed from page 3 is ignored.
        if (currentPage < adapter.getCount()) {
            mViewPager.setCurrentItem(currentPage);
        }
    }

    @OnClick(R.id.tutorial_button_close)
    public void onClickToCloseButton() {
        CrashlyticsUtil.logClick(getResources(), R.id.tutorial_button_close);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        // Views must be bound before setupViewPager uses them.
        setupViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.trackScreen(this, getString(R.string.google_analytics_screen_tutorial_screen));
    }

    public static Intent createIntent(final Context context) {
        return new Intent(context, TutorialActivity.class);
    }

    /**
     * Only page selection matters here, so the scroll callbacks are left empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        showPage(position);
    }
}
