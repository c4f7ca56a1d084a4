/*
 * Callback through which an adapter passes an action id with its item, and obtains a Context.
 */
package fr.selmevo.android.util.listener;

import android.content.Context;

public interface CommonAdapterListener {
    void onItemAction(int actionId, Object item);

    Context requireContext();
}
