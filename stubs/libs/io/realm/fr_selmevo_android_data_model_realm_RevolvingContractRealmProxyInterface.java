/*
 * Stand-in for Realm Java (io.realm:realm-android-library): its native core (librealm-jni.so) is
 * an Android (bionic) library that cannot load on a JVM. This is the interface Realm's annotation
 * processor generates for RevolvingContract, which is checked in already in its bytecode-transformed
 * form; it declares the realmGet$/realmSet$ pair of every field the model implements.
 */
package io.realm;

import fr.selmevo.android.data.model.realm.AuthorizedTransactions;
import fr.selmevo.android.data.model.realm.BankingCardData;
import fr.selmevo.android.data.model.realm.BankingDomiciliation;
import fr.selmevo.android.data.model.realm.CommercialInformation;
import fr.selmevo.android.data.model.realm.ContractOperationRange;
import fr.selmevo.android.data.model.realm.ContractSpecialOperations;
import fr.selmevo.android.data.model.realm.ExpensesDistributionContext;
import fr.selmevo.android.data.model.realm.FidelityContext;
import fr.selmevo.android.data.model.realm.Insurance;
import fr.selmevo.android.data.model.realm.Product;
import fr.selmevo.android.data.model.realm.Structure;

import java.util.Date;

public interface fr_selmevo_android_data_model_realm_RevolvingContractRealmProxyInterface {
    double realmGet$annualGlobalEffectiveRate();
    void realmSet$annualGlobalEffectiveRate(double value);
    String realmGet$applicationCode();
    void realmSet$applicationCode(String value);
    double realmGet$attributedCapitalAmount();
    void realmSet$attributedCapitalAmount(double value);
    AuthorizedTransactions realmGet$authorizedTransactions();
    void realmSet$authorizedTransactions(AuthorizedTransactions value);
    double realmGet$availableCapitalAmount();
    void realmSet$availableCapitalAmount(double value);
    String realmGet$bankingCardBenefitsUrl();
    void realmSet$bankingCardBenefitsUrl(String value);
    BankingCardData realmGet$bankingCardData();
    void realmSet$bankingCardData(BankingCardData value);
    String realmGet$bankingCardStatus();
    void realmSet$bankingCardStatus(String value);
    BankingDomiciliation realmGet$bankingDomiciliation();
    void realmSet$bankingDomiciliation(BankingDomiciliation value);
    boolean realmGet$betweenCutOffDateAndDueDate();
    void realmSet$betweenCutOffDateAndDueDate(boolean value);
    CommercialInformation realmGet$commercialInformation();
    void realmSet$commercialInformation(CommercialInformation value);
    String realmGet$contractId();
    void realmSet$contractId(String value);
    double realmGet$creditAmount();
    void realmSet$creditAmount(double value);
    int realmGet$dueNumber();
    void realmSet$dueNumber(int value);
    ExpensesDistributionContext realmGet$expensesDistributionContext();
    void realmSet$expensesDistributionContext(ExpensesDistributionContext value);
    FidelityContext realmGet$fidelityContext();
    void realmSet$fidelityContext(FidelityContext value);
    String realmGet$holderCode();
    void realmSet$holderCode(String value);
    Insurance realmGet$insurance();
    void realmSet$insurance(Insurance value);
    boolean realmGet$insuranceAvailable();
    void realmSet$insuranceAvailable(boolean value);
    ContractOperationRange realmGet$last30daysOperations();
    void realmSet$last30daysOperations(ContractOperationRange value);
    Date realmGet$lastStatementDate();
    void realmSet$lastStatementDate(Date value);
    String realmGet$lastStatementStorageId();
    void realmSet$lastStatementStorageId(String value);
    Structure realmGet$managementAgency();
    void realmSet$managementAgency(Structure value);
    Structure realmGet$managementCompany();
    void realmSet$managementCompany(Structure value);
    double realmGet$monthlyPaymentAmount();
    void realmSet$monthlyPaymentAmount(double value);
    Date realmGet$monthlyPaymentDate();
    void realmSet$monthlyPaymentDate(Date value);
    Date realmGet$nextCutOffDate();
    void realmSet$nextCutOffDate(Date value);
    double realmGet$nextMonthlyPaymentAmount();
    void realmSet$nextMonthlyPaymentAmount(double value);
    Date realmGet$previousDueDate();
    void realmSet$previousDueDate(Date value);
    Product realmGet$product();
    void realmSet$product(Product value);
    Structure realmGet$productionAgency();
    void realmSet$productionAgency(Structure value);
    Structure realmGet$productionCompany();
    void realmSet$productionCompany(Structure value);
    Date realmGet$productionDate();
    void realmSet$productionDate(Date value);
    String realmGet$situationCode();
    void realmSet$situationCode(String value);
    String realmGet$situationLabel();
    void realmSet$situationLabel(String value);
    Date realmGet$situationUpdateDate();
    void realmSet$situationUpdateDate(Date value);
    ContractSpecialOperations realmGet$specialOperations();
    void realmSet$specialOperations(ContractSpecialOperations value);
    String realmGet$technicalManagementAccountType();
    void realmSet$technicalManagementAccountType(String value);
    double realmGet$usedCapitalAmount();
    void realmSet$usedCapitalAmount(double value);
}
