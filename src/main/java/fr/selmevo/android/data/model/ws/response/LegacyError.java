/*
 * Holds a backend error code and message with plain accessors; only the code drives behaviour,
 * through the session-loss check.
 */
package fr.selmevo.android.data.model.ws.response;

/**
 * Error body of the legacy backend, {"code": "...", "message": "..."}, read by
 * LegacyProvider.parseLegacyError.
 */
public class LegacyError {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * True for the codes of a lost session (no context, no or invalid SSO ticket), after which the
     * user has to log in again.
     */
    public boolean isTokenExpired() {
        // Matching is exact and case-sensitive, so "cec.sso.exception" needs lowercase while the
        // other two start with "Cec". A null code gives false, because equals is called on the
        // literals.
        return "Cec.context.not.defined".equals(code)
                || "Cec.ticket.sso.null".equals(code)
                || "cec.sso.exception".equals(code);
    }
}
