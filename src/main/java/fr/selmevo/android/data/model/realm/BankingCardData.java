/*
 * Realm-persisted banking card details: an id, a label, the transmitter and a type label. All are
 * strings, with plain getters and setters and no validation.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class BankingCardData extends RealmObject {

    /**
     * Not marked as a primary key, so several stored rows may share one card id.
     */
    private String cardId;
    private String label;
    private String transmitter;
    private String typeLabel;

    public String getCardId() {
        return cardId;
    }

    public String getLabel() {
        return label;
    }

    public String getTransmitter() {
        return transmitter;
    }

    public String getTypeLabel() {
        return typeLabel;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTransmitter(String transmitter) {
        this.transmitter = transmitter;
    }

    public void setTypeLabel(String typeLabel) {
        this.typeLabel = typeLabel;
    }
}
