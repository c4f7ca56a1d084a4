/*
 * Carries one card identifier, set at construction and replaceable through the setter; a null id
 * is stored as given.
 */
package fr.selmevo.android.data.model.ws.request;

/**
 * Request body of the credit card activation, {"cardId": "..."}.
 */
public class ActivateCardInputs {

    private String cardId;

    public ActivateCardInputs(String cardId) {
        this.cardId = cardId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
