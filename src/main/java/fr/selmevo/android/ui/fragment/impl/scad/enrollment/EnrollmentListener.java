/*
 * Contract the host must implement so that enrollment screens share one transaction, its request
 * and response data, a timestamp and a PIN-mismatch flag. In the screens shown, ScadCode2Fragment
 * sets the flag with setPinError and ScadCode1Fragment reads it with hasPinError to show its error
 * line.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment;

import fr.selmevo.android.data.model.realm.EnrollmentData;
import fr.selmevo.android.ui.fragment.impl.scad.shared.ScadSharedListener;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.BaseAATransactionResponse;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionData;

import morpho.ccmid.sdk.data.Transaction;

public interface EnrollmentListener extends ScadSharedListener {
    /**
     * Can be null; the screens shown check for that and go to the server error screen instead of
     * registering a factor.
     */
    Transaction getTransaction();
    void setTransaction(Transaction transaction);
    void resetEnrollment();
    String getEnrollmentId();
    EnrollmentData getEnrollmentData();
    void setTimestamp(long timestamp);
    void setTransactionData(PostAATransactionData data);
    PostAATransactionData getTransactionData();
    void setPinError(boolean value);
    void resetState();
    void setTransactionResponse(BaseAATransactionResponse body);

    boolean hasPinError();

    long getTimestamp();
}
