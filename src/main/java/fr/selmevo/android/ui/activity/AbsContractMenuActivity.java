/*
 * Shows a contract's available actions in a LinearListView and sends a tapped item to one of five
 * abstract handlers, then closes the screen. onCreate sets the layout, binds the views and the
 * contract_id extra, lets the subclass run initViews, and then fills the adapter from
 * getMenuItems. Subclasses choose which ContractMenu entries appear and what each action does. Any
 * click, whether or not a branch matches, finishes the activity.
 */
package fr.selmevo.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.linearlistview.LinearListView;

import fr.selmevo.android.R;
import fr.selmevo.android.data.constants.ContractMenu;
import fr.selmevo.android.ui.adapter.ContractMenuAdapter;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.util.List;

/**
 * Display and manage actions availables for a contract
 *
 */
public abstract class AbsContractMenuActivity extends AbsConnectedActivity implements LinearListView.OnItemClickListener {

    /**
     * Filled by Dart.inject from the required contract_id extra, so it can be read from initViews
     * onward.
     */
    protected String contractId;
    ContractMenuAdapter adapter;
    @BindDimen(R.dimen.contract_menu_default_divider)
    int mDefaultDividerHeight;
    @Bind(R.id.contract_menu_list)
    LinearListView mLinearListView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_menu);
        // Views and extras are bound before initViews so subclasses can use them there.
        ButterKnife.bind(this);
        Dart.inject(this);

        initViews();

        //Create menu items
        List<ContractMenu> menus = getMenuItems();

        adapter = new ContractMenuAdapter(this);
        adapter.setMenus(menus);

        mLinearListView.setAdapter(adapter);
        mLinearListView.setOnItemClickListener(this);

        // Fewer than four items use the fixed divider height. With four or more, the divider is
        // sized after layout from the space above the first child.
        if (menus.size() < 4) {
            mLinearListView.setDividerThickness(mDefaultDividerHeight);
        } else {
            mLinearListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Before the children are laid out there is nothing to measure, so the
                    // listener stays registered for the next layout pass.
                    if (mLinearListView.getChildAt(0) == null) {
                        return;
                    }
                    // Example: with the first child's top at 300 px and 5 children, the thickness
                    // is 300 / 5 - 1 = 59 px, because the division runs before the subtraction.
                    int totalTopHeight = mLinearListView.getChildAt(0).getTop();
                    mLinearListView.setDividerThickness((totalTopHeight / mLinearListView.getChildCount() - 1));
                    // Removed after the first measurable layout, so the thickness is computed only
                    // once.
                    mLinearListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    protected abstract void initViews();

    protected abstract void onRefund();

    protected abstract void onIncreaseCredit();

    protected abstract void onPauseContract();

    protected abstract void onTransfer();

    protected abstract void onCardActivation();

    protected abstract List<ContractMenu> getMenuItems();

    @Override
    public void onItemClick(LinearListView parent, View view, int position, long id) {
        ContractMenu menu = adapter.getItem(position);
        if(menu == ContractMenu.REFUND){
            onRefund();
        }else if(menu == ContractMenu.INCREASE_CREDIT){
            onIncreaseCredit();
        }else if(menu == ContractMenu.PAUSE){
            onPauseContract();
        }else if(menu == ContractMenu.TRANSFER){
            onTransfer();
        }else if(menu == ContractMenu.CARD_ACTIVATION){
            onCardActivation();
        }
        // Runs for every position, including items that no branch above matches.
        onCloseClick();
    }

    @OnClick(R.id.contract_menu_close)
    void onCloseClick() {
        CrashlyticsUtil.logClick(getResources(), R.id.contract_menu_close);
        finish();
    }
}
