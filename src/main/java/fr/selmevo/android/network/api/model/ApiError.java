/*
 * Base error model holding one code string, filled by Gson from response JSON.
 */
package fr.selmevo.android.network.api.model;

import java.io.Serializable;

public class ApiError implements Serializable {

    private String code;

    public String getCode() {
        return code;
    }
}
