/*
 * Error item decoded from the JSON array in DynamicAuthProvider error bodies; it adds fields
 * beyond the inherited code and exposes only the values list.
 */
package fr.selmevo.android.network.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiClientError extends ApiError {

    /**
     * The JSON key is capitalised unlike the field, hence the explicit name.
     */
    @SerializedName("ErrorsValueList")
    private List<String> errorsValueList;
    private String methodId;
    private String longlib;
    private String shortlib;
    private String retryCounter;

    public List<String> getErrorsValueList() {
        return errorsValueList;
    }
}
