/*
 * Realm-persisted plan that holds a loan's amortization rows as one ordered RealmList, read and
 * replaced whole through its getter and setter.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

public class LoanAmortizationPlan extends RealmObject
{
	/* Lignes du plan d'amortissement */
	private RealmList<LoanAmortizationPlanDetail> amortizationPlanDetails;

	public RealmList<LoanAmortizationPlanDetail> getAmortizationPlanDetails() {
		return amortizationPlanDetails;
	}

	/**
	 * Swaps in the entire row list at once; no rows are merged or appended.
	 */
	public void setAmortizationPlanDetails(
			RealmList<LoanAmortizationPlanDetail> amortizationPlanDetails) {
		this.amortizationPlanDetails = amortizationPlanDetails;
	}
}
