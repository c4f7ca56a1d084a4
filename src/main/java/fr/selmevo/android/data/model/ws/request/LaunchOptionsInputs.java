package fr.selmevo.android.data.model.ws.request;

import java.io.Serializable;

/**
 * Serializable request that carries one purchase token. The empty constructor leaves the token
 * null until setPurchaseToken is called.
 */
public class LaunchOptionsInputs implements Serializable {

	public LaunchOptionsInputs() {
	}

	private String purchaseToken;
	
	public LaunchOptionsInputs(String purchaseToken){

        this.purchaseToken = purchaseToken;
    }
	
	public String getPurchaseToken() {
		return purchaseToken;
	}

	public void setPurchaseToken(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	

}
