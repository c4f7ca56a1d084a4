package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class AbstractCommonVH<T> extends RecyclerView.ViewHolder {
    public AbstractCommonVH(View itemView) {
        super(itemView);
        // Binds the subclass's annotated fields to the item view as soon as the holder is built.
        ButterKnife.bind(this, itemView);
    }

    /** Shows one item of the adapter in this holder's views. */
    public abstract void bindItem(T item);
}
