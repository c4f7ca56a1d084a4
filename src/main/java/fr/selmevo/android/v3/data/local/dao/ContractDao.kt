package fr.selmevo.android.v3.data.local.dao

import fr.selmevo.android.data.model.realm.ArbitrateDeepLink
import fr.selmevo.android.data.model.realm.LoanContract
import fr.selmevo.android.data.model.realm.Product
import fr.selmevo.android.data.model.realm.RevolvingContract
import fr.selmevo.android.data.model.ws.response.ContractList
import io.realm.Realm

object ContractDao {

    /**
     * Each list is emptied before refilling, so contracts absent from contractList are dropped
     * rather than kept; an absent or empty incoming list leaves the customer's list empty.
     */
    private fun updateCustomerContracts(customerId: String, contractList: ContractList, realm: Realm) {
        val customer = CustomerDao.getCustomer(realm, customerId)
        // Nothing is written when the customer is not stored yet; contracts are only attached to
        // an existing customer.
        customer?.let {
            // All ArbitrateDeepLink rows are cleared first, so a null link in contractList leaves
            // the customer with no stored link.
            realm.u0(ArbitrateDeepLink::class.java)
            contractList.arbitrateDeepLink?.let { link ->
                customer.arbitrateDeepLink = realm.o0(contractList.arbitrateDeepLink)
            }

            customer.loanContracts?.A()
            contractList.loanContracts?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.loanContracts?.addAll(contracts)
            }

            customer.revolvingContracts?.A()
            contractList.revolvingContracts?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.revolvingContracts?.addAll(contracts)
            }

            customer.loanDossiers?.A()
            contractList.loanDossiers?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.loanDossiers?.addAll(contracts)
            }

            customer.revolvingDossiers?.A()
            contractList.revolvingDossiers?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.revolvingDossiers?.addAll(contracts)
            }
        }
    }

    fun getLoanContract(realm: Realm, contractId: String): LoanContract? {
        val loanContract = realm.I0(LoanContract::class.java).c("contractId", contractId).e()
        return if (loanContract == null) {
            null
        } else {
            // Returns a detached copy, so callers can read or change it outside a transaction
            // without touching the stored object.
            realm.k0<LoanContract>(loanContract)
        }
    }

    /**
     * A revolving contract wins when both kinds share the same contractId.
     */
    fun getProduct(realm: Realm, contractId: String): Product? {
        getRevolvingContract(realm, contractId)?.let { revolvingContract ->
            return revolvingContract.product
        }
        getLoanContract(realm, contractId)?.let {
            return it.product
        }
        return null
    }

    fun getRevolvingContract(realm: Realm, contractId: String): RevolvingContract? {
        val revolvingContract = realm.I0(RevolvingContract::class.java).c("contractId", contractId).e()
        return if (revolvingContract == null) {
            null
        } else {
            realm.k0<RevolvingContract>(revolvingContract)
        }
    }

    fun updateContracts(realm: Realm, customerId: String, contractList: ContractList) {
        realm.v0 {
            updateCustomerContracts(customerId, contractList, it)
        }
    }

    private fun storeRevolvingContract(contract: RevolvingContract, realm: Realm) {
        realm.p0(contract)
    }

    fun saveRevolvingContract(realm: Realm, contract: RevolvingContract) {
        realm.v0 {
            storeRevolvingContract(contract, it)
        }
    }
}
