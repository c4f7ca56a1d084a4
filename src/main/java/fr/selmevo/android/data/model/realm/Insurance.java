package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

/**
 * Realm-persisted insurance offer; a contract reaches it through its insuranceSuggestedAvailable
 * JSON field, separate from the contract's own insuranceAvailable flag.
 */
public class Insurance extends RealmObject
{
	/* Indique s'il est possible, en ligne, de souscrire l'assurance. */
	private boolean available;

	/* Identifiant de l'offre d'assurance (offre Impact) */
	private String impactOfferCode;

	/* L'url de redirection vers la page d'assurance */
	private String url;

	/**
	 * Named getAvailable rather than isAvailable; callers and serialization go by this exact name.
	 */
	public boolean getAvailable() {
		return available;
	}

	public String getImpactOfferCode() {
		return impactOfferCode;
	}

	public String getUrl() {
		return url;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public void setImpactOfferCode(String impactOfferCode) {
		this.impactOfferCode = impactOfferCode;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
