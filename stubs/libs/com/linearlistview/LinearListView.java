/*
 * Stand-in for LinearListView (com.linearlistview:linearlistview): the registry does not serve it.
 * A LinearLayout that shows every item of a ListAdapter (no recycling, no scrolling), rebuilt when
 * the adapter's data change, with item clicks and dividers between items (android:divider, or
 * empty space, sized by setDividerThickness).
 */
package com.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class LinearListView extends LinearLayout {

    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private Drawable divider;
    private int dividerThickness = -1;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setupChildren();
        }

        @Override
        public void onInvalidated() {
            setupChildren();
        }
    };

    /** Called when an item view is clicked. */
    public interface OnItemClickListener {
        void onItemClick(LinearListView parent, View view, int position, long id);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout has read android:divider and android:showDividers.
        divider = getDividerDrawable();
        if (divider != null && getShowDividers() == SHOW_DIVIDER_NONE) {
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        setupChildren();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i), i);
        }
    }

    /** Size of the divider (height when vertical, width when horizontal) between two items, in px. */
    public void setDividerThickness(int thickness) {
        dividerThickness = thickness;
        Drawable base = divider != null ? divider : new ColorDrawable(Color.TRANSPARENT);
        setDividerDrawable(new DrawableWrapper(base) {
            @Override
            public int getIntrinsicHeight() {
                return getOrientation() == VERTICAL ? Math.max(dividerThickness, 0) : super.getIntrinsicHeight();
            }

            @Override
            public int getIntrinsicWidth() {
                return getOrientation() == HORIZONTAL ? Math.max(dividerThickness, 0) : super.getIntrinsicWidth();
            }
        });
        if (getShowDividers() == SHOW_DIVIDER_NONE) {
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
        requestLayout();
    }

    private void setupChildren() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            bindClick(child, i);
            addView(child);
        }
    }

    private void bindClick(View child, int position) {
        if (onItemClickListener != null && adapter != null && adapter.isEnabled(position)) {
            child.setOnClickListener(view -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, view, position, adapter.getItemId(position));
                }
            });
        }
    }
}
