package fr.selmevo.android.v3.util.extension

import fr.selmevo.android.v3.data.container.AsyncBox
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

/**
 * Wraps each value in an [AsyncBox] and runs [action] on every box: first Loading with no value
 * (the request is running), then Loading(value) for each value, and Loaded once the flow ends.
 * An exception from upstream is logged and ends the flow normally, so Loaded still arrives.
 * Nothing runs until the returned flow is collected (e.g. launchIn(viewModelScope)).
 */
fun <T> Flow<T>.onEachBox(action: suspend (AsyncBox<T>) -> Unit): Flow<AsyncBox<T>> =
    map<T, AsyncBox<T>> { AsyncBox.Loading(it) }
        .onStart { emit(AsyncBox.Loading()) }
        .catch { Timber.e(it) }
        .onCompletion { cause -> if (cause == null) emit(AsyncBox.Loaded) }
        .onEach(action)
