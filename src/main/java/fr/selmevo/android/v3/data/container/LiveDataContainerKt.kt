/*
 * Runs the block on Success data only and returns the receiver for chaining.
 */
package fr.selmevo.android.v3.data.container

/**
 * Execute if is Success
 */
inline fun <T : Any> LiveDataContainer<T>.onLiveSuccess(execute: (T) -> Unit) =
		apply {
			if (this is LiveDataContainer.Success) {
				execute(data)
			}
		}
