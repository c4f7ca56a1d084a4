/*
 * Adds nothing to AbstractLoggedViewModel and only passes the SavedStateHandle through to its
 * constructor.
 */
package fr.selmevo.android.v3.feature.logged.customer.password

import androidx.lifecycle.SavedStateHandle
import fr.selmevo.android.v3.feature.logged.AbstractLoggedViewModel

class CustomerPasswordViewModel(savedStateHandle: SavedStateHandle) :
    AbstractLoggedViewModel(savedStateHandle)
