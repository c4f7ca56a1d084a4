/*
 * Persists a folder's progress as a numeric step and an accompanying message. The step is a short,
 * holding -32768 to 32767, and the message may be null.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class FolderStatus extends RealmObject {

    /**
     * Step
     */
    private short step;

    /**
     * Step message
     */
    private String stepMessage;

    public short getStep() {
        return step;
    }

    public void setStep(short step) {
        this.step = step;
    }

    public String getStepMessage() {
        return stepMessage;
    }

    public void setStepMessage(String stepMessage) {
        this.stepMessage = stepMessage;
    }
}
