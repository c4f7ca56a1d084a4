/*
 * Persists the status of a granting dossier: its identifier, a global status code and a waiting
 * status code held as strings, and a linked FolderStatus. The codes are free text and are not
 * checked against any set of allowed values. The folder status is a single reference that stays
 * null until it is set.
 */
package fr.selmevo.android.data.model.realm;

import io.realm.RealmObject;

public class GrantingDossierStatus extends RealmObject {

    /**
     * Global status code
     */
    private String globalStatusCode;

    /**
     * Waiting status code
     */
    private String waitingStatusCode;

    /**
     * Dossier Id
     */
    private String dossierId;

    /**
     * Folder status
     */
    private FolderStatus folderStatus;

    public String getGlobalStatusCode() {
        return globalStatusCode;
    }

    public void setGlobalStatusCode(String globalStatusCode) {
        this.globalStatusCode = globalStatusCode;
    }

    public String getWaitingStatusCode() {
        return waitingStatusCode;
    }

    public void setWaitingStatusCode(String waitingStatusCode) {
        this.waitingStatusCode = waitingStatusCode;
    }

    /**
     * The field carries no primary key annotation, so Realm does not prevent two objects from
     * having the same dossier identifier.
     */
    public String getDossierId() {
        return dossierId;
    }

    public void setDossierId(String dossierId) {
        this.dossierId = dossierId;
    }

    public FolderStatus getFolderStatus() {
        return folderStatus;
    }

    public void setFolderStatus(FolderStatus folderStatus) {
        this.folderStatus = folderStatus;
    }
}
