/*
 * Lists payment option containers in a RecyclerView and shows at most six until the caller asks
 * for all of them. The constructor picks the visible slice, and getItemCount and onBindViewHolder
 * read only that slice. Each holder colours its row by the container's contract type and reports
 * taps, with the container, to the shared listener.
 */
package fr.selmevo.android.ui.activity.impl.arbitrate;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.data.model.ws.response.PaymentOption;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.util.UIUtils;
import fr.selmevo.android.util.listener.CommonAdapterListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.util.List;

public class ArbitrateOptionAdapter extends RecyclerView.Adapter<ArbitrateOptionAdapter.ArbitrateVH> {

    private final List<PaymentOptionContainer> containers;
    private List<PaymentOptionContainer> visibleContainers;
    private final CommonAdapterListener listener;

    /**
     * Lets the inner holder reach the adapter's listener.
     */
    static CommonAdapterListener getListener(ArbitrateOptionAdapter adapter) {
        return adapter.listener;
    }

    public ArbitrateOptionAdapter(CommonAdapterListener listener, List<PaymentOptionContainer> containers) {
        this.listener = listener;
        this.containers = containers;
        // Lists of seven or more are cut to their first six, so 10 containers give 6 rows and
        // isTruncated is true, while a list of exactly 6 stays whole. subList is a view backed by
        // containers.
        this.visibleContainers = containers.size() >= 7 ? containers.subList(0, 6) : containers;
    }

    public void showAllContainers() {
        visibleContainers = containers;
        // Rebinds every row because the item count grows past the truncated size.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return visibleContainers == null ? 0 : visibleContainers.size();
    }

    public boolean isTruncated() {
        // Compares sizes only, so it is true while the six-row slice is shown and false after
        // showAllContainers.
        return visibleContainers.size() != containers.size();
    }

    @Override
    public void onBindViewHolder(ArbitrateVH holder, int position) {
        holder.bindItem(visibleContainers.get(position));
    }

    @Override
    public ArbitrateVH onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        final View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.holder_rev_arbitrate_option, recyclerView, false);
        return new ArbitrateVH(view);
    }

    class ArbitrateVH extends AbstractCommonVH<PaymentOptionContainer> {

        @Bind(R.id.label_number)
        TextView labelNumber;
        @Bind(R.id.label_main)
        TextView labelMain;
        @Bind(R.id.image_plus)
        ImageView actionPlus;

        ArbitrateVH(View itemView) {
            super(itemView);
        }

        public void bindItem(PaymentOptionContainer container) {
            // Only the first option supplies the label, so each container must hold at least one
            // option or get(0) throws.
            final PaymentOption paymentOption = container.getOptions().get(0);
            final Context context = getListener(ArbitrateOptionAdapter.this).requireContext();
            final ColorStateList colorsBackground = ContractHelper.getColorStateList(context, container.getContractType());
            labelNumber.setTextColor(colorsBackground);
            actionPlus.setImageDrawable(UIUtils.getTintedDrawable(context, R.drawable.ic_add_black_24, colorsBackground));
            // INVISIBLE rather than GONE keeps the number's space in the row layout.
            labelNumber.setVisibility(View.INVISIBLE);
            labelMain.setText(paymentOption.getTpeLabel());

            // The click listener is replaced on each bind, so a recycled row reports the container
            // it shows now.
            itemView.setOnClickListener(view -> onOptionClicked(container, view));
        }

        private void onOptionClicked(PaymentOptionContainer container, View view) {
            CrashlyticsUtil.logClick(view);
            getListener(ArbitrateOptionAdapter.this).onItemAction(0, container);
        }
    }

}
