package fr.selmevo.android.data.model.ws.response;

/**
 * Holds one optional text field. It is null when the response leaves it out.
 */
public class ContentInformations {
    private String contentAccroche;

    /**
     * @return the contentAccroche
     */
    public String getContentAccroche() {
        return contentAccroche;
    }

    /**
     * @param contentAccroche
     *            the contentAccroche to set
     */
    public void setContentAccroche(String contentAccroche) {
        this.contentAccroche = contentAccroche;
    }
}
