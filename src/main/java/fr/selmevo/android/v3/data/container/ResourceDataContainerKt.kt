/*
 * Maps repository results onto the UI container with a Success-only callback, one converter per
 * case and an exhaustive switch that picks among them. Error401 becomes ErrorReconnect, and
 * ErrorUnknown becomes ErrorUnknownLog.
 */
package fr.selmevo.android.v3.data.container

/**
 * Execute if is Success
 */
inline fun <T : Any> ResourceDataContainer<T>.onResourceSuccess(execute: (T) -> Unit) =
		apply {
			if (this is ResourceDataContainer.Success) {
				execute(data)
			}
		}

fun ResourceDataContainer.ErrorNetwork.toLiveErrorNetwork() =
		LiveDataContainer.ErrorNetwork()

fun ResourceDataContainer.ErrorExpected.toLiveErrorExpected() =
		LiveDataContainer.ErrorExpected(this.error)

/**
 * Building ErrorUnknownLog writes the error to Timber during this conversion.
 */
fun ResourceDataContainer.ErrorUnknown.toLiveErrorUnknownLog() =
		LiveDataContainer.ErrorUnknownLog(this.error)

fun <T : Any> ResourceDataContainer.Success<T>.toLiveSuccess() =
		LiveDataContainer.Success(this.data)

/**
 * The reconnect case carries no payload, so nothing from the 401 is kept.
 */
fun ResourceDataContainer.Error401.toLiveErrorReconnect() =
		LiveDataContainer.ErrorReconnect()

/**
 * Convert to liveDataContainer
 */
fun <T : Any> ResourceDataContainer<T>.toLiveDataContainer(): LiveDataContainer<T> =
		when(this) {
			is ResourceDataContainer.Success -> this.toLiveSuccess()
			is ResourceDataContainer.ErrorNetwork -> this.toLiveErrorNetwork()
			is ResourceDataContainer.Error401 -> this.toLiveErrorReconnect()
			is ResourceDataContainer.ErrorExpected -> this.toLiveErrorExpected()
			is ResourceDataContainer.ErrorUnknown -> this.toLiveErrorUnknownLog()
		}
