package fr.selmevo.android.data.model.ws.response;

/**
 * Base for response simulations that carry a due count. Subclasses read and write the protected
 * field directly.
 */
public abstract class AbsProjectSimulation {

    protected int dueNumber;
    /**
     * @return the dueNumber
     */
    public int getDueNumber() {
        return dueNumber;
    }

    /**
     * @param dueNumber the dueNumber to set
     */
    public void setDueNumber(int dueNumber) {
        this.dueNumber = dueNumber;
    }
}
