/*
 * Persists a range bounded by a start and an end date, together with the contract operations it
 * holds, as plain Realm storage with no logic. Nothing checks that the start comes before the end
 * or that the listed operations fall between the two dates.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

public class ContractOperationRange extends RealmObject {

    /**
     * Start date
     */
    private Date startDate;

    /**
     * End date
     */
    private Date endDate;

    /**
     * List of operations within the range
     */
    private RealmList<ContractOperation> operations;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns null on an instance built with new until setOperations is called, since the field
     * has no initializer.
     */
    public RealmList<ContractOperation> getOperations() {
        return operations;
    }

    public void setOperations(RealmList<ContractOperation> operations) {
        this.operations = operations;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
