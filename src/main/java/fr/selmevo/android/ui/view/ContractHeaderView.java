/*
 * A percent layout whose content view can be pushed down by a top margin. The content view is
 * bound in onFinishInflate, which must run before setPaddingTop.
 */
package fr.selmevo.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ContractHeaderView extends PercentRelativeLayout {
    @Bind(R.id.contract_header_content) View mContentView;

    public ContractHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    public void setPaddingTop(int paddingTop) {
        // The new params replace any the content view had, so it becomes full width and height
        // with only the given top margin.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(0, paddingTop, 0, 0);
        mContentView.setLayoutParams(params);
    }
}
