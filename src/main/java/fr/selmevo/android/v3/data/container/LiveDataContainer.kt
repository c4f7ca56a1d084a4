/*
 * Wraps a result for lifecycle-bound observers as loading, success, expected error, network error,
 * logged unknown error or a reconnect request. Each instance has its own one-shot consumed flag,
 * and the cases with a payload compare by that payload alone.
 */
package fr.selmevo.android.v3.data.container

import fr.selmevo.android.v3.data.remote.NetworkUtil
import timber.log.Timber

/**
 * Only to wrap data for livecycledata
 */
sealed class LiveDataContainer<out T : Any> {

	private var consumed = false

	/**
	 * Returns false on the first call and true on every later one, because the old flag is read
	 * before it is set.
	 */
	fun tryConsume(): Boolean {
		return consumed.also { consumed = true }
	}

	/**
	 * Returns true for Loading without running the block; for any other case it runs the block, if
	 * one is given, and returns false.
	 */
	fun runIfNotLoading(executeIfNot: (() -> Unit)?): Boolean {
		return when (this) {
			is Loading -> true
			else -> {
				executeIfNot?.invoke()
				false
			}
		}
	}

	class Loading : LiveDataContainer<Nothing>() {
	}

	class Success<T : Any>(val data: T) : LiveDataContainer<T>() {
		override fun toString(): String {
			return "Success(data=$data)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Success<*>) return false

			if (data != other.data) return false

			return true
		}

		override fun hashCode(): Int {
			return data.hashCode()
		}
	}

	class ErrorNetwork : LiveDataContainer<Nothing>()

	class ErrorExpected(val error: NetworkUtil.RemoteError) : LiveDataContainer<Nothing>() {
		override fun toString(): String {
			return "ErrorExpected(error=$error)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ErrorExpected) return false

			if (error != other.error) return false

			return true
		}

		override fun hashCode(): Int {
			return error.hashCode()
		}
	}

	class ErrorUnknownLog(val error: Throwable) : LiveDataContainer<Nothing>() {
		/**
		 * Logs the throwable as soon as this case is built.
		 */
		init {
			Timber.e(error)
		}

		override fun toString(): String {
			return "ErrorUnknownLog(error=$error)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is ErrorUnknownLog) return false

			if (error != other.error) return false

			return true
		}

		override fun hashCode(): Int {
			return error.hashCode()
		}
	}

	class ErrorReconnect : LiveDataContainer<Nothing>()
}
