package fr.selmevo.android.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Replacement of the {@link BaseAdapter} that separates the creation of the views from their binding.
 *
 * <p/>
 *
 * To use this class, you must:
 *
 * <ol>
 *     <li>
 *         Implement {@link #newView(LayoutInflater, int, ViewGroup)} to create the necessary {@link View}
 *         for a given position.
 *     </li>
 *     <li>
 *         Implement {@link #bindView(Object, int, View)} to bind the created {@link View} according to the given
 *         item of type <code>T</code> (<b>t</b>).
 *     </li>
 *
 * </ol>
 *
 * @param <T>
 *     The type of the items that this <code>Adapter</code> handles.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BindableAdapter<T> extends BaseAdapter {

    /**
     * The context is kept for subclasses through getContext; the inflater is created once here and
     * reused for every new view.
     */
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Default constructor to create a <code>BindableAdapter</code> instance using a given <code>context</code> to
     * instantiate the necessary {@link LayoutInflater}.
     *
     * @param context
     *     The <code>Context</code> to associate this adapter with. Can not be <code>null</code>.
     */
    public BindableAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so bindItem and bindView must reset every
        // field they set, otherwise old data shows through.
        if (convertView == null) {
            convertView = newDropDownView(this.inflater, position, parent);
            if (convertView == null) {
                // Failing early here is clearer than a null view crashing later inside the list
                // widget.
                throw new IllegalStateException("newDropDownView result must not be null.");
            }
        }
        // Drop-down rows go through bindItem, which subclasses may override separately from
        // bindView.
        bindItem(getItem(position), position, convertView);
        return convertView;
    }

    @Override
    public abstract T getItem(int position);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // New views are created only when no recycled view is offered; binding then happens in
        // every case.
        if (convertView == null) {
            convertView = newView(this.inflater, position, parent);
            if (convertView == null) {
                throw new IllegalStateException("newView result must not be null.");
            }
        }

        bindView(getItem(position), position, convertView);
        return convertView;
    }

    /**
     * Do the binding between the given item (<b>t</b>) and the drop down view. By default,
     * this method simply redirects the processing to {@link #bindView(Object, int, View)}.
     *
     * @param t
     *     The item to bind to the view <b>v</b>.
     * @param position
     *     The position of the given item (<b>t</b>).
     * @param v
     *     The <code>View</code> containing bindings with the given item (<b>t</b>).
     */
    public void bindItem(T t, int position, View v) {
        // Drop-down rows and normal rows share the same binding unless this method is overridden.
        bindView(t, position, v);
    }

    /**
     * Bind the given item <b>t</b> with the given <code>View</code> <b>v</b>.
     *
     * @param t
     *     The item to bind with the given view.
     * @param position
     *     The position of the given item within this <strong>Adapter</strong>.
     * @param v
     *     The view that needs the data corresponding to the given item.
     */
    public abstract void bindView(T t, int position, View v);

    public Context getContext() {
        return this.context;
    }

    /**
     * Instantiate a new drop down <code>View</code>, using the given <code>Inflater</code>. By default, calls
     * {@link #newView(LayoutInflater, int, ViewGroup)} with the same arguments.
     *
     * @param inflater
     *     {@link LayoutInflater} instance to create the new <code>View</code>.
     * @param position
     *     The position of the item within the adapter's data set for which the view is needed.
     * @param parent
     *     The parent <code>View</code> for the view to create.
     * @return the newly created <code>View</code>, without any data bound. Must not be <code>null</code>.
     */
    public View newDropDownView(LayoutInflater inflater, int position, ViewGroup parent) {
        // Drop-down rows use the same layout as normal rows unless this method is overridden.
        return newView(inflater, position, parent);
    }

    /**
     * Instantiate a new <code>View</code>, using the given <code>Inflater</code>.
     *
     * @param inflater
     *     {@link LayoutInflater} instance to create the new <code>View</code>.
     * @param position
     *     The position of the item within the adapter's data set for which the view is needed.
     * @param parent
     *     The parent <code>View</code> for the view to create.
     * @return the newly created <code>View</code>, without any data bound. Must not be <code>null</code>.
     */
    public abstract View newView(LayoutInflater inflater, int position, ViewGroup parent);
}
