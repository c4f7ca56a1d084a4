package fr.selmevo.android.data.constants;

import fr.selmevo.android.R;

/**
 * Enum to display the icons of the contract menu and the opening of a menu option
 */
public enum ContractMenu {
    REFUND(R.string.contract_menu_refund,R.drawable.contract_menu_refund),
    INCREASE_CREDIT(R.string.contract_menu_increase_credit,R.drawable.contract_menu_increase_credit),
    PAUSE(R.string.contract_menu_pause, R.drawable.contract_menu_pause),
    TRANSFER(R.string.contract_menu_transfer,R.drawable.contract_menu_transfer),
    /**
     * CARD_ACTIVATION reuses the refund icon; only its label differs.
     */
    CARD_ACTIVATION(R.string.contract_menu_card_activation,R.drawable.contract_menu_refund);

    private int mLabelResId;
    private int mIconResId;
    ContractMenu(int labelResId, int iconResId ){
        mLabelResId =labelResId;
        mIconResId=iconResId;
    }

    /**
     * Getter of the icon resId
     */
    public int getIconResId(){
        return mIconResId;
    }

    /**
     * Getter of the label resId
     */
    public int getLabelResId() {
        return mLabelResId;
    }
}
