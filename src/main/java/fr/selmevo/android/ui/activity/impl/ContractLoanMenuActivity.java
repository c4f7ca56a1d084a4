/*
 * Builds the action menu for a loan contract screen and opens the pause screen from it. initViews
 * loads the contract from Realm using the inherited contractId. getMenuItems then offers PAUSE
 * only when that contract's authorized transactions allow a monthly payment pause. onPauseContract
 * forwards the same id to the pause activity, and the other menu callbacks do nothing here.
 */
package fr.selmevo.android.ui.activity.impl;

import android.content.Context;
import android.content.Intent;

import fr.selmevo.android.data.constants.ContractMenu;
import fr.selmevo.android.data.model.realm.AuthorizedTransactions;
import fr.selmevo.android.data.model.realm.LoanContract;
import fr.selmevo.android.helper.RealmHelper;
import fr.selmevo.android.ui.activity.AbsContractMenuActivity;
import fr.selmevo.android.ui.activity.impl.pause.ContractLoanPauseActivity;

import java.util.ArrayList;
import java.util.List;

public class ContractLoanMenuActivity extends AbsContractMenuActivity {

  /**
   * Null until initViews finds the contract, and stays null when contractId is null or Realm has
   * no match.
   */
  private LoanContract loanContract;

  public static Intent createIntent(final Context context, final String contractId) {
    final Intent intent = new Intent(context, ContractLoanMenuActivity.class);
    intent.putExtra("contract_id", contractId);
    return intent;
  }

  @Override
  protected void onRefund() {
  }

  @Override
  protected void onTransfer() {
  }

  @Override
  protected List<ContractMenu> getMenuItems() {
    // The list stays empty when the contract is missing, has no authorized transactions, or does
    // not allow a pause.
    final List<ContractMenu> menuList = new ArrayList<>();
    if (loanContract != null) {
      final AuthorizedTransactions authorizedTransactions = loanContract.getAuthorizedTransactions();
      if (authorizedTransactions != null && authorizedTransactions.getMonthlyPaymentPauseAuthorized()) {
        menuList.add(ContractMenu.PAUSE);
      }
    }
    return menuList;
  }

  @Override
  protected void onIncreaseCredit() {
  }

  @Override
  protected void onCardActivation() {
  }

  @Override
  protected void onPauseContract() {
    startActivity(ContractLoanPauseActivity.createIntent(this, contractId));
  }

  @Override
  protected void initViews() {
    if (contractId != null) {
      loanContract = RealmHelper.findLoanContractById(realm, contractId);
    }
  }
}
