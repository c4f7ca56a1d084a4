package fr.selmevo.android.v3.feature.base

import androidx.lifecycle.ViewModel
import io.realm.Realm

/**
 * Base [ViewModel] holding a [Realm] instance.
 * The [Realm] is closed when the [ViewModel] is cleared, so each [ViewModel] holds its own instance.
 */
abstract class AbstractViewModel(
  private val realm: Realm = Realm.getDefaultInstance(),
) : ViewModel() {

  /**
   * Closing here ties the Realm lifetime to the ViewModel; getRealm must not be used after
   * onCleared.
   */
  override fun onCleared() {
    super.onCleared()
    realm.close()
  }

  /**
   * [Realm] held by this [ViewModel]
   */
  protected fun getRealm() = realm
}
