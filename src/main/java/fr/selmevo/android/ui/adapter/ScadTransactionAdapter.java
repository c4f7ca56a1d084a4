package fr.selmevo.android.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.impl.arbitrate.AbstractCommonVH;
import fr.selmevo.android.util.listener.CommonAdapterListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.data.business.AuthTransactionDescription;
import fr.selmevo.android.v3.util.business.ScadUtil;

import java.util.ArrayList;
import java.util.List;

import morpho.ccmid.sdk.data.Transaction;

/**
 * Adapter for the transactions list
 */
public class ScadTransactionAdapter extends RecyclerView.Adapter<ScadTransactionAdapter.TransactionVH> {

	/**
	 * Listener
	 */
	private final CommonAdapterListener listener;

	/**
	 * List of containers
	 */
	private final List<ScadTransactionContainer> containers;

	/**
	 * Flag to indicate if the list is expandable or not
	 */
	private final boolean expandable;

	/**
	 * Wraps each transaction with its index as position; only the first item starts expanded, so
	 * an expandable list opens on the first transaction.
	 */
	public ScadTransactionAdapter(CommonAdapterListener listener, List<Transaction> items, boolean expandable) {
		this.listener = listener;
		containers = new ArrayList<>();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				containers.add(new ScadTransactionContainer(i, items.get(i), i == 0));
			}
		}
		this.expandable = expandable;
	}

	/**
	 * Toggle the item at the provided position and collapse all the others
	 *
	 * @param position Position of the item to toggle
	 */
	@SuppressLint("NotifyDataSetChanged")
	private void expandPosition(int position) {
		// Clicking an expanded item collapses it and leaves all collapsed; clicking a collapsed
		// one expands it and collapses the rest, so at most one item is expanded.
		for (ScadTransactionContainer item : containers) {
			item.setExpanded(!item.isExpanded() && position == item.getPosition());
		}
		// The whole list is refreshed because several items may change state at once: the one
		// opened and the one closed.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Containers is always created in the constructor, so this returns zero only when no items
		// were given.
		return this.containers == null ? 0 : this.containers.size();
	}

	@Override
	public void onBindViewHolder(TransactionVH holder, int position) {
		holder.bindItem(this.containers.get(position));
	}

	@Override
	public TransactionVH onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TransactionVH(
				LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_scad_transaction, parent, false));
	}

	/**
	 * Container for an Transaction item
	 */
	static class ScadTransactionContainer {

		/**
		 * Item's position
		 */
		private int position;

		/**
		 * Transaction data to display
		 */
		private Transaction transaction;

		/**
		 * Flag to know if this item is expanded or not
		 */
		private boolean expanded;

		/**
		 * Position must match the adapter index, as expandPosition compares it with the clicked
		 * item's position.
		 */
		public ScadTransactionContainer(int position, Transaction transaction, boolean expanded) {
			this.position = position;
			this.transaction = transaction;
			this.expanded = expanded;
		}

		/**
		 * Utility to get the transaction from the Container
		 *
		 * @param container Container to get the transaction of
		 * @return Transaction from the provided container
		 */
		static Transaction getTransaction(ScadTransactionContainer container) {
			return container.transaction;
		}

		public int getPosition() {
			return position;
		}

		public boolean isExpanded() {
			return expanded;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}
	}

	/**
	 * View holder for the transaction item
	 */
	class TransactionVH extends AbstractCommonVH<ScadTransactionContainer> {

		@Bind(R.id.layout_root)
		View layoutRoot;

		@Bind(R.id.label_name)
		TextView labelName;

		@Bind(R.id.label_amount)
		TextView labelAmount;

		@Bind(R.id.label_date)
		TextView labelDate;

		@Bind(R.id.image_expand)
		ImageView imageExpand;

		@Bind(R.id.action_biometry)
		View actionBiometry;

		@Bind(R.id.label_or)
		TextView labelOr;

		@Bind(R.id.action_code)
		View actionCode;

		@Bind(R.id.action_cancel)
		View actionCancel;

		TransactionVH(View itemView) {
			super(itemView);
		}

		/**
		 * Handle click on the main item layout
		 *
		 * @param container Container of the clicked item
		 * @param view      View clicked
		 */
		private void onItemClick(ScadTransactionContainer container, View view) {
			CrashlyticsUtil.logClick(view);
			// In expandable mode a click on the row only toggles the detail; in the other mode the
			// row click goes straight to the listener with the root view id.
			if (expandable) {
				expandPosition(container.getPosition());
			} else {
				notifyListener(view, ScadTransactionContainer.getTransaction(container));
			}
		}

		/**
		 * Notify the click listener of a click event on a view, providing the view id and the item data
		 *
		 * @param view View clicked
		 * @param data Data of the clicked item
		 */
		private void notifyListener(View view, Transaction data) {
			// Logs the click, so a row click in non expandable mode is logged twice, once here and
			// once in onItemClick.
			CrashlyticsUtil.logClick(view);
			listener.onItemAction(view.getId(), data);
		}

		/**
		 * Every visibility and listener is set on each bind because holders are recycled, and a
		 * stale state from another item would otherwise stay visible.
		 */
		@Override
		public void bindItem(ScadTransactionContainer container) {
			// The non expandable mode shows a forward arrow and never shows the biometry, code or
			// separator views, whatever the expanded flag says.
			if (!expandable) {
				imageExpand.setImageResource(R.drawable.ic_arrow_forward_black_24);
				actionBiometry.setVisibility(View.GONE);
				actionCode.setVisibility(View.GONE);
				labelOr.setVisibility(View.GONE);
			} else if (container.isExpanded()) {
				imageExpand.setImageResource(R.drawable.ic_collapse_black_24);
				actionBiometry.setVisibility(View.VISIBLE);
				actionCode.setVisibility(View.VISIBLE);
				labelOr.setVisibility(View.VISIBLE);
			} else {
				imageExpand.setImageResource(R.drawable.ic_expand_black_24);
				actionBiometry.setVisibility(View.GONE);
				actionCode.setVisibility(View.GONE);
				labelOr.setVisibility(View.GONE);
			}

			AuthTransactionDescription description =
					ScadUtil.parseTransactionDescription(ScadTransactionContainer.getTransaction(container));
			// The listener must provide a context at bind time, since requireContext is called on
			// every bind.
			labelName.setText(description.getDisplayName(listener.requireContext()));

			// Amount and date are shown only for payment descriptions, and each one is hidden on
			// its own when its text is null.
			if (description instanceof AuthTransactionDescription.Payment) {
				String amountText = description.getAmountText();
				labelAmount.setText(amountText);
				labelAmount.setVisibility(amountText == null ? View.GONE : View.VISIBLE);

				String dateText = description.getDate();
				labelDate.setText(dateText);
				labelDate.setVisibility(dateText == null ? View.GONE : View.VISIBLE);
			} else {
				labelAmount.setVisibility(View.GONE);
				labelDate.setVisibility(View.GONE);
			}


			// Listeners capture this container, so they are reset on every bind to follow the item
			// the holder now shows.
			layoutRoot.setOnClickListener(v -> onItemClick(container, v));
			actionBiometry.setOnClickListener(v -> onBiometryClick(container, v));
			actionCode.setOnClickListener(v -> onCodeClick(container, v));
			actionCancel.setOnClickListener(v -> onCancelClick(container, v));
		}

		/**
		 * Called when the biometry button is cliked
		 *
		 * @param container Container of the clicked item
		 * @param view      View clicked
		 */
		private void onBiometryClick(ScadTransactionContainer container, View view) {
			notifyListener(view, ScadTransactionContainer.getTransaction(container));
		}

		/**
		 * Called when the code button is clicked
		 *
		 * @param container Container of the clicked item
		 * @param view      View clicked
		 */
		private void onCodeClick(ScadTransactionContainer container, View view) {
			notifyListener(view, ScadTransactionContainer.getTransaction(container));
		}

		/**
		 * Called when the cancel button is cliked
		 *
		 * @param container Container of the clicked item
		 * @param view      View clicked
		 */
		private void onCancelClick(ScadTransactionContainer container, View view) {
			notifyListener(view, ScadTransactionContainer.getTransaction(container));
		}
	}
}
