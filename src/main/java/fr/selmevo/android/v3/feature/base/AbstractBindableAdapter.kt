/*
 * Base RecyclerView adapter over a fixed list: the item count is the list size, and each position
 * is bound by passing its item to the holder's bind.
 */
package fr.selmevo.android.v3.feature.base

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractBindableAdapter<T, VH : AbstractBindableVH<T>>(private val items: List<T>) : RecyclerView.Adapter<VH>() {

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
