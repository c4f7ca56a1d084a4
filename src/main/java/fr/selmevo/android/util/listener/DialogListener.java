/*
 * Holds a message string fixed at construction and read back through getMessage; the field is
 * never reassigned.
 */
package fr.selmevo.android.util.listener;

public class DialogListener {
    private String message;



    public DialogListener(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void onFail() {
        // Not implemented here: always throws.
        throw null;
    }

}
