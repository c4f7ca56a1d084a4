/*
 * Wraps the contract and dossier lists returned for a customer, split into revolving and loan
 * kinds, along with a deep link object and a flag. Two derived queries read the four lists:
 * isEmpty() reports whether all of them are missing or empty, and getOneContractId() picks one
 * identifier from the first non-empty list in a fixed priority order. A null list and an empty
 * list are treated the same everywhere.
 */
package fr.selmevo.android.data.model.ws.response;

import fr.selmevo.android.data.model.realm.ArbitrateDeepLink;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.realm.LoanDossier;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.realm.RevolvingDossier;

import java.util.List;

public class ContractList {

	private ArbitrateDeepLink arbitrateDeepLink;
	/**
	 * Stored as sent; nothing here derives it from revolvingContracts, so it can be true while
	 * that list is null or empty.
	 */
	private boolean hasRevolvingContract;
	private List<LoanContract> loanContracts;
	private List<LoanDossier> loanDossiers;
	private List<RevolvingContract> revolvingContracts;
	private List<RevolvingDossier> revolvingDossiers;

    /**
     * Checks revolving contracts, then loan contracts, then revolving dossiers, then loan
     * dossiers, and returns the id of element 0 of the first non-empty one. Example: with
     * revolvingContracts empty, loanContracts [A, B] and dossiers present, the result is A's
     * contract id. Returns null whenever isEmpty() is true.
     */
    public String getOneContractId() {
        if(revolvingContracts != null && !revolvingContracts.isEmpty()) {
            return revolvingContracts.get(0).getContractId();
        } else if(loanContracts != null && !loanContracts.isEmpty()) {
            return loanContracts.get(0).getContractId();
        } else if(revolvingDossiers != null && !revolvingDossiers.isEmpty()) {
            return revolvingDossiers.get(0).getDossierId();
        } else if(loanDossiers != null && !loanDossiers.isEmpty()) {
            return loanDossiers.get(0).getDossierId();
        } else {
            return null;
        }
    }

    /**
     * Only the four lists decide the result; arbitrateDeepLink and hasRevolvingContract are
     * ignored.
     */
    public boolean isEmpty() {
        return  (revolvingContracts == null || revolvingContracts.isEmpty()) &&
                (revolvingDossiers == null || revolvingDossiers.isEmpty()) &&
                (loanContracts == null || loanContracts.isEmpty()) &&
                (loanDossiers == null || loanDossiers.isEmpty());
    }

	public ArbitrateDeepLink getArbitrateDeepLink() {
		return arbitrateDeepLink;
	}

	public List<LoanContract> getLoanContracts() {
		return loanContracts;
	}

	public List<LoanDossier> getLoanDossiers() {
		return loanDossiers;
	}

	public List<RevolvingContract> getRevolvingContracts() {
		return revolvingContracts;
	}

	public List<RevolvingDossier> getRevolvingDossiers() {
		return revolvingDossiers;
	}

	public boolean isHasRevolvingContract() {
		return hasRevolvingContract;
	}

	public void setArbitrateDeepLink(ArbitrateDeepLink arbitrateDeepLink) {
		this.arbitrateDeepLink = arbitrateDeepLink;
	}

	public void setHasRevolvingContract(boolean hasRevolvingContract) {
		this.hasRevolvingContract = hasRevolvingContract;
	}

	/**
	 * Lists are kept and handed back by reference, so a caller that changes one afterwards changes
	 * what isEmpty() and getOneContractId() see.
	 */
	public void setLoanContracts(List<LoanContract> loanContracts) {
		this.loanContracts = loanContracts;
	}

	public void setLoanDossiers(List<LoanDossier> loanDossiers) {
		this.loanDossiers = loanDossiers;
	}

	public void setRevolvingContracts(List<RevolvingContract> revolvingContracts) {
		this.revolvingContracts = revolvingContracts;
	}

	public void setRevolvingDossiers(List<RevolvingDossier> revolvingDossiers) {
		this.revolvingDossiers = revolvingDossiers;
	}

}
