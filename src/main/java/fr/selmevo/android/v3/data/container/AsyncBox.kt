/*
 * Models a load state: Loading may carry an earlier value and compares by that value, while Loaded
 * is one shared object.
 */
package fr.selmevo.android.v3.data.container

sealed class AsyncBox<out T> {

	class Loading<T>(val value: T? = null) : AsyncBox<T>() {
		override fun toString(): String {
			return "Loading(with=$value)"
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Loading<*>) return false

			if (value != other.value) return false

			return true
		}

		override fun hashCode(): Int = value?.hashCode() ?: 0
	}

	object Loaded : AsyncBox<Nothing>()

}
