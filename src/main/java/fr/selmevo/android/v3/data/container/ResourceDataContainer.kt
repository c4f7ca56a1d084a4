package fr.selmevo.android.v3.data.container

import fr.selmevo.android.v3.data.remote.NetworkUtil

sealed class ResourceDataContainer<out T : Any> {

	/**
	 * For data usage
	 * To serve UI, live data container will be used (from repository)
	 */

	class Success<T : Any>(val data: T) : ResourceDataContainer<T>()

	/**
	 * Error401 is kept apart from the other errors because it maps to ErrorReconnect on the live
	 * side.
	 */
	class Error401 : ResourceDataContainer<Nothing>()

	class ErrorNetwork : ResourceDataContainer<Nothing>()

	class ErrorExpected(val error: NetworkUtil.RemoteError) : ResourceDataContainer<Nothing>()

	class ErrorUnknown(val error: Throwable) : ResourceDataContainer<Nothing>()

}
