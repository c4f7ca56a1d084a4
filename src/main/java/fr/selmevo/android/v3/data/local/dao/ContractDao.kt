/*
 * Reads and replaces a customer's contract data in Realm. updateContracts opens a write
 * transaction in which the customer's arbitration deep link and four contract and dossier lists
 * are cleared and then refilled from a ContractList. The single-contract lookups return detached
 * copies, and getProduct tries revolving contracts before loan contracts. When no customer matches
 * the id, the update writes nothing.
 */
package fr.selmevo.android.v3.data.local.dao

import fr.selmevo.android.data.model.realm.ArbitrateDeepLink
import fr.selmevo.android.data.model.realm.LoanContract
import fr.selmevo.android.data.model.realm.Product
import fr.selmevo.android.data.model.realm.RevolvingContract
import fr.selmevo.android.data.model.ws.response.ContractList
import io.realm.Realm

object ContractDao {

    private fun updateCustomerContracts(customerId: String, contractList: ContractList, realm: Realm) {
        val customer = CustomerDao.getCustomer(realm, customerId)
        customer?.let {
            // This removes every ArbitrateDeepLink in the store, not only this customer's, before
            // the incoming link is copied in.
            realm.delete(ArbitrateDeepLink::class.java)
            contractList.arbitrateDeepLink?.let { link ->
                customer.arbitrateDeepLink = realm.copyToRealm(contractList.arbitrateDeepLink)
            }

            // deleteAllFromRealm deletes the listed objects themselves from the store, so the list
            // is empty before it is refilled.
            customer.loanContracts?.deleteAllFromRealm()
            // A null or empty incoming list leaves the customer's list empty. Otherwise the
            // contracts are added to the managed list, which stores them in the realm.
            contractList.loanContracts?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.loanContracts?.addAll(contracts)
            }

            customer.revolvingContracts?.deleteAllFromRealm()
            contractList.revolvingContracts?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.revolvingContracts?.addAll(contracts)
            }

            // Dossiers follow the same clear-then-refill rule as the contract lists above.
            customer.loanDossiers?.deleteAllFromRealm()
            contractList.loanDossiers?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.loanDossiers?.addAll(contracts)
            }

            customer.revolvingDossiers?.deleteAllFromRealm()
            contractList.revolvingDossiers?.takeIf { it.isNotEmpty() }?.let { contracts ->
                customer.revolvingDossiers?.addAll(contracts)
            }
        }
    }

    /**
     * copyFromRealm returns an unmanaged copy that stays readable after the realm closes. Changes
     * to that copy are not saved.
     */
    fun getLoanContract(realm: Realm, contractId: String): LoanContract? {
        val loanContract = realm.where(LoanContract::class.java).equalTo("contractId", contractId).findFirst()
        return if (loanContract == null) {
            null
        } else {
            realm.copyFromRealm<LoanContract>(loanContract)
        }
    }

    /**
     * If an id matches both a revolving contract and a loan contract, the revolving contract's
     * product is returned. The loan lookup only runs when no revolving contract matches.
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
        val revolvingContract = realm.where(RevolvingContract::class.java).equalTo("contractId", contractId).findFirst()
        return if (revolvingContract == null) {
            null
        } else {
            realm.copyFromRealm<RevolvingContract>(revolvingContract)
        }
    }

    /**
     * The whole replacement is one transaction, so the deletes and the refills are committed
     * together.
     */
    fun updateContracts(realm: Realm, customerId: String, contractList: ContractList) {
        realm.executeTransaction {
            updateCustomerContracts(customerId, contractList, it)
        }
    }

    private fun storeRevolvingContract(contract: RevolvingContract, realm: Realm) {
        // A stored contract with the same primary key is overwritten; otherwise a new one is
        // inserted.
        realm.copyToRealmOrUpdate(contract)
    }

    fun saveRevolvingContract(realm: Realm, contract: RevolvingContract) {
        realm.executeTransaction {
            storeRevolvingContract(contract, it)
        }
    }
}
