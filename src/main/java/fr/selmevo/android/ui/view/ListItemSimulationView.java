/*
 * Row showing a title, an optional subtitle and one value, which can be raw text, an amount, a
 * rate or a date. Each value setter first calls setSize to pick big or normal dimensions for both
 * title and value, then formats and sets the value. The last setter call therefore decides both
 * size and content. Views are bound after inflation, so setters must come later.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.helper.DateHelper;

import java.util.Date;

public class ListItemSimulationView extends RelativeLayout {

    @Bind(R.id.item_simulation_title)
    TextView mTitleView;

    @Bind(R.id.item_simulation_subtitle)
    TextView mSubTitleView;

    @Bind(R.id.item_simulation_value)
    TextView mValueView;

    public ListItemSimulationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setTitle(int resourceId) {
        mTitleView.setText(resourceId);
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    /**
     * Setting a subtitle makes it visible again, undoing an earlier hideSubTitle.
     */
    public void setSubTitle(int resourceId) {
        mSubTitleView.setVisibility(VISIBLE);
        mSubTitleView.setText(resourceId);
    }

    public void setSubTitle(String subTitle) {
        mSubTitleView.setVisibility(VISIBLE);
        mSubTitleView.setText(subTitle);
    }

    public void hideSubTitle() {
        // INVISIBLE rather than GONE keeps the subtitle's space in the layout, so the row height
        // stays the same.
        mSubTitleView.setVisibility(INVISIBLE);
    }

    public void setTextValue(String textValue, boolean big) {
        setSize(big);
        mValueView.setText(textValue);
    }

    public void setAmountValue(double amount, boolean big) {
        setSize(big);
        mValueView.setText(ContractHelper.formatAmountWithCents(amount, false));
    }

    public void setAmount(double amount) {
        // Normal-size shorthand for setAmountValue.
        setAmountValue(amount, false);
    }

    public void setRateValue(double rate, boolean big) {
        setSize(big);
        mValueView.setText(ContractHelper.formatPercent(rate));
    }

    public void setRate(double rate) {
        setRateValue(rate, false);
    }

    /**
     * Dates always use the normal size; there is no big variant.
     */
    public void setDate(Date date) {
        setSize(false);
        mValueView.setText(DateHelper.formatDisplayDate(date));
    }

    public void setSize(boolean big) {
        // getDimension returns pixels, so COMPLEX_UNIT_PX is needed; the default sp unit would
        // scale the size a second time.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(big ? R.dimen.simulation_big_title : R.dimen.simulation_normal_title));
        mValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(big ? R.dimen.simulation_big_value : R.dimen.simulation_normal_value));
    }
}
