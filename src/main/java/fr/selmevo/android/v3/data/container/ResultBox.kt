package fr.selmevo.android.v3.data.container

/**
 * Control "success" operation and exception here
 *
 * @param R containing type
 */
sealed class ResultBox<out R> {

	data class Success<R>(val data: R) : ResultBox<R>()

	data class Error(val exception: Exception) : ResultBox<Nothing>()

	/**
	 * Overrides the data class toString of both subclasses.
	 */
	override fun toString(): String {
		return when (this) {
			is Success -> "Success[data=$data]"
			is Error -> "Error[exception=$exception]"
		}
	}

}
