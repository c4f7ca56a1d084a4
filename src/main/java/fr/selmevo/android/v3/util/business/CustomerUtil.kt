/*
 * A customer update is allowed only if financial and employer updates are both permitted and
 * getFlag291123 returns false.
 */
package fr.selmevo.android.v3.util.business

import fr.selmevo.android.data.model.realm.Customer
import fr.selmevo.android.helper.PrefHelper

object CustomerUtil {

    @JvmStatic
    fun isUpdateAllowed(customer: Customer): Boolean {
        return customer.financialDataUpdateAllowed && customer.employerDataUpdateAllowed && !PrefHelper.getFlag291123()
    }
}
