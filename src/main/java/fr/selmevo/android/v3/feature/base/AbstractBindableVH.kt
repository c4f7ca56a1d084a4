/*
 * Base view holder that gives subclasses the context and resources of its root view; subclasses
 * render one item of type T in bind.
 */
package fr.selmevo.android.v3.feature.base

import android.content.Context
import android.content.res.Resources
import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class AbstractBindableVH<T>(private val root: View) : RecyclerView.ViewHolder(root) {

    protected val context: Context
        get() = root.context

    protected val resources: Resources
        get() = root.resources

    abstract fun bind(state: T)

}
