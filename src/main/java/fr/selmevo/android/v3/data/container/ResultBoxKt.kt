package fr.selmevo.android.v3.data.container

import fr.selmevo.android.v3.data.remote.NetworkUtil
import fr.selmevo.android.v3.data.remote.legacy.LegacyApiUtil
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException

fun ResultBox.Error.isUnauthorized() =
	this.exception is HttpException && this.exception.code() == 401

/**
 * With no codes passed, this is always false.
 */
fun ResultBox.Error.hasHttpCode(vararg codes: Int) =
	this.exception is HttpException && codes.contains(this.exception.code())


/**
 * Only HTTP failures are parsed, and the check is true only when the parsed error is ErrorLegacy
 * with that code.
 */
fun ResultBox.Error.hasLegacyCode(code: String) =
	(this.exception is HttpException) &&
			(LegacyApiUtil.toRemoteError(this.exception)).let {
				if(it is NetworkUtil.RemoteError.ErrorLegacy)
					it.code == code
				else false
			}

fun ResultBox.Error.isNetworkError() =
	NetworkUtil.isNetworkError(this.exception)

/**
 * Transform result data if success, else returns self
 */
inline fun <T, U> ResultBox<T>.mapSuccess(blockIfSuccess: (T) -> U): ResultBox<U> =
	when (this) {
		is ResultBox.Success -> {
			ResultBox.Success(blockIfSuccess(this.data))
		}
		is ResultBox.Error -> {
			// Error already fits any ResultBox type, so it is returned as is and the block is
			// never called.
			this
		}
	}

/**
 * Execute a null check of data on success
 */
inline fun <T : Any, U : Exception> ResultBox<T?>.ensureNotNull(blockIfNull: () -> U): ResultBox<T> {
	// On success a null value becomes an Error built by blockIfNull, which is called only in that
	// case.
	return when (this) {
		is ResultBox.Error -> this
		is ResultBox.Success -> {
			// Check if is not null
			if (this.data == null) {
				ResultBox.Error(blockIfNull())
			} else {
				ResultBox.Success(this.data)
			}

		}
	}
}

/**
 * Execute block if success
 * Kotlin style to play with block while retaining our box style.
 */
inline fun <T> ResultBox<T>.onSuccessBlock(block: (T) -> Unit) {
	return when (this) {
		is ResultBox.Error -> Unit
		is ResultBox.Success -> block(this.data)
	}
}

/**
 * Execute block if success and only if data is not null
 * Kotlin style to play with block while retaining our box style.
 */
inline fun <T> ResultBox<T>.onSuccessNotNull(block: (T) -> Unit) {
	// Success holding null runs nothing, the same as Error.
	return when (this) {
		is ResultBox.Error -> Unit
		is ResultBox.Success -> this.data?.let(block) ?: Unit
	}
}

/**
 * Sugar
 */
suspend inline infix fun <T> ResultBox<T>.emitTo(flow: FlowCollector<ResultBox<T>>) =
	flow.emit(this)
