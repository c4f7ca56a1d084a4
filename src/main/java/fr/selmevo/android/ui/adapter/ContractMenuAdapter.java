/*
 * Lists contract menu entries as rows of an icon and a label, both taken as resource ids from each
 * ContractMenu entry. The list is empty until setMenus supplies entries, and that call also
 * refreshes the view.
 */
package fr.selmevo.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import fr.selmevo.android.R;
import fr.selmevo.android.data.constants.ContractMenu;
import fr.selmevo.android.util.BindableAdapter;

import java.util.List;

public class ContractMenuAdapter extends BindableAdapter<ContractMenu> {
    private List<ContractMenu> menus;

    public ContractMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View newView(LayoutInflater inflater, int position, ViewGroup container) {
        return inflater.inflate(R.layout.list_item_contract_menu, container, false);
    }

    @Override
    public void bindView(ContractMenu contractMenu, int position, View view) {
        // Looks up the icon and label views on every bind, since a reused row keeps its views but
        // shows another entry.
        ImageView icon = ButterKnife.findById(view, R.id.contract_menu_icon);
        TextView label = ButterKnife.findById(view, R.id.contract_menu_label);

        icon.setImageResource(contractMenu.getIconResId());
        label.setText(contractMenu.getLabelResId());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested before setMenus.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public ContractMenu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an entry when the list is replaced.
        return position;
    }

    public void setMenus(List<ContractMenu> menus) {
        // Keeps the caller's list reference and redraws at once.
        this.menus = menus;
        notifyDataSetChanged();
    }
}
