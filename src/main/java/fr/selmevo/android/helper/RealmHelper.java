package fr.selmevo.android.helper;

import fr.selmevo.android.data.model.realm.AuthToken;
import fr.selmevo.android.data.model.realm.ContractOperation;
import fr.selmevo.android.data.model.realm.Customer;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.data.model.realm.LoanDossier;
import fr.selmevo.android.data.model.realm.RevolvingContract;
import fr.selmevo.android.data.model.realm.RevolvingDossier;

import io.realm.Realm;

/**
 * Static Realm helpers: store methods open and close their own default instance, while find
 * methods use the caller's instance and leave it open.
 */
public final class RealmHelper {

    /**
     * Fonction privée destinée à sauvegarder un contrat revolving déjà construit
     * dans une instance de Realm donnée
     * @param contract le contrat revolving à enregistrer
     * @param realm l'instance de Realm sur laquelle travailler
     */
    private static void saveRevolvingContract(RevolvingContract contract, Realm realm) {
        realm.copyToRealmOrUpdate(contract);
    }

    /**
     * Fonction privée destinée à sauvegarder un dossier de crédit/prêt déjà construit
     * dans une instance de Realm donnée
     * @param dossier le dossier de crédit/prêt à enregistrer
     * @param realm l'instance de Realm sur laquelle travailler
     */
    private static void saveLoanDossier(LoanDossier dossier, Realm realm) {
        realm.copyToRealmOrUpdate(dossier);
    }

    /**
     * Fonction privée destinée à sauvegarder un dossier de réserve d'argent déjà construit
     * dans une instance de Realm donnée
     * @param dossier le dossier de réserve d'argent à enregistrer
     * @param realm l'instance de Realm sur laquelle travailler
     */
    private static void saveRevolvingDossier(RevolvingDossier dossier, Realm realm) {
        realm.copyToRealmOrUpdate(dossier);
    }

    /**
     * Fonction privée destinée à sauvegarder un contrat de crédit/prêt déjà construit
     * dans une instance de Realm donnée
     * @param contract le contrat de crédit/prêt à enregistrer
     * @param realm l'instance de Realm sur laquelle travailler
     */
    private static void saveLoanContract(LoanContract contract, Realm realm) {
        realm.copyToRealmOrUpdate(contract);
    }

    /**
     * Fonction destinée à enregistrer un objet de type LoanContract c'est-à-dire un
     * contrat de crédit/prêt
     * @param contract le contrat de crédit/prêt à enregistrer
     */
    public static void storeLoanContract(final LoanContract contract) {
        // Obtention d'une instance par défaut de Realm, fermée à la fin de la fonction
        Realm realm = Realm.getDefaultInstance();
        // Lancement de la transaction
        realm.executeTransaction(realm1 -> saveLoanContract(contract, realm1));
        // Skipped if the transaction throws, so the instance is then left open.
        realm.close();
    }

    /**
     * Fonction destinée à enregistrer un objet de type LoanDossier c'est-à-dire un
     * dossier de crédit/prêt
     * @param dossier le dossier de crédit/prêt à enregistrer
     */
    public static void storeLoanDossier(final LoanDossier dossier) {
        // Obtention d'une instance par défaut de Realm, fermée à la fin de la fonction
        Realm realm = Realm.getDefaultInstance();
        // Lancement de la transaction
        realm.executeTransaction(realm1 -> saveLoanDossier(dossier, realm1));
        realm.close();
    }

    /**
     * Fonction destinée à enregistrer un objet de type RevolvingContract c'est-à-dire un
     * contrat de réserve d'argent
     * @param contract le contrat de réserve d'argent à enregistrer
     */
    public static void storeRevolvingContract(final RevolvingContract contract) {
        // Obtention d'une instance par défaut de Realm, fermée à la fin de la fonction
        Realm realm = Realm.getDefaultInstance();
        // Lancement de la transaction
        realm.executeTransaction(realm1 -> saveRevolvingContract(contract, realm1));
        realm.close();
    }

    /**
     * Fonction destinée à enregistrer un objet de type RevolvingDossier c'est-à-dire un
     * dossier de réserve d'argent
     * @param dossier le dossier de réserve d'argent à enregistrer
     */
    public static void storeRevolvingDossier(final RevolvingDossier dossier) {
        // Obtention d'une instance par défaut de Realm, fermée à la fin de la fonction
        Realm realm = Realm.getDefaultInstance();
        // Lancement de la transaction
        realm.executeTransaction(realm1 -> saveRevolvingDossier(dossier, realm1));
        realm.close();
    }

    /**
     * Recherche un client à partir de son id client
     * @param realm l'instance de Realm sur laquelle travailler
     * @param customerId l'id du client recherché
     * @return si trouvé un objet de type Customer, null sinon
     */
    public static Customer findCustomerById(Realm realm, String customerId) {
        // Returns the managed object, valid only while the given realm is open, unlike the other
        // finders, which return the result of realm.k0.
        return realm.where(Customer.class).equalTo("customerId", customerId).findFirst();
    }

    /**
     * Recherche un contrat revolving à partir de son id contrat
     * @param realm l'instance de Realm sur laquelle travailler
     * @param contractId l'id du contrat de réserve d'argent
     * @return si trouvé un objet de type RevolvingContract, null sinon
     */
    public static RevolvingContract findRevolvingContractById(Realm realm, String contractId) {
        RevolvingContract rc = realm.where(RevolvingContract.class).equalTo("contractId", contractId).findFirst();
        // The null check comes first so realm.k0 is called only with an object that was found; the
        // caller gets null when no row matches.
        return rc != null ? (RevolvingContract) realm.copyFromRealm(rc) : null;
    }

    /**
     * Recherche une opération de contrat à partir d'un purchaseId
     * @param realm l'instance de Realm sur laquelle travailler
     * @param purchaseId l'id d'achat de l'opération de contrat
     * @return si trouvé un objet de type ContractOperation, null sinon
     */
    public static ContractOperation findContractOperationByPurchaseId(Realm realm, String purchaseId) {
        ContractOperation co = realm.where(ContractOperation.class).equalTo("purchaseId", purchaseId).findFirst();
        // Matches on purchaseId only; with several matching operations, the single result comes
        // from the query's e() call.
        return co != null ? (ContractOperation) realm.copyFromRealm(co) : null;
    }

    /**
     * Recherche un dossier de crédit/prêt à partir de son id dossier
     * @param realm l'instance de Realm sur laquelle travailler
     * @param dossierId l'id du dossier du crédit/prêt
     * @return si trouvé un objet de type LoanDossier, null sinon
     */
    public static LoanDossier findLoanDossierById(Realm realm, String dossierId) {
        LoanDossier ld = realm.where(LoanDossier.class).equalTo("dossierId", dossierId).findFirst();
        return ld != null ? (LoanDossier) realm.copyFromRealm(ld) : null;
    }

    /**
     * Recherche un contrat de crédit/prêt à partir de son id contrat
     * @param realm l'instance de Realm sur laquelle travailler
     * @param contractId l'id du contrat de crédit/prêt
     * @return si trouvé un objet de type LoanContract, null sinon
     */
    public static LoanContract findLoanContractById(Realm realm, String contractId) {
        LoanContract lc = realm.where(LoanContract.class).equalTo("contractId", contractId).findFirst();
        return lc != null ? (LoanContract) realm.copyFromRealm(lc) : null;
    }

    /**
     * @param realm l'instance de Realm à traiter
     * @param dossierId l'id du dossier de réserve d'argent
     * @return le dossier de réserve d'argent trouvé ou null si absent
     */
    public static RevolvingDossier findRevolvingDossierById(Realm realm, String dossierId) {
        RevolvingDossier rd = realm.where(RevolvingDossier.class).equalTo("dossierId", dossierId).findFirst();
        return rd != null ? realm.copyFromRealm(rd) : null;
    }

    /**
     * Cherche le jeton d'authentification
     * @param realm l'instance à traiter
     * @return le token d'accès si trouvé, null sinon
     */
    public static AuthToken findAuthToken(Realm realm) {
        // No filter: returns the first AuthToken stored, or null if none.
        return realm.where(AuthToken.class).findFirst();
    }
}
