/*
 * Supplies a list of Setting entries to a list-style view through BindableAdapter, which splits
 * each row into newView, inflating list_item_setting, and bindView, filling in its icon and title.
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
import fr.selmevo.android.data.model.pojo.Setting;
import fr.selmevo.android.util.BindableAdapter;

import java.util.List;

public class SettingsAdapter extends BindableAdapter<Setting> {

	/**
	 * List of settings to display
	 */
	private final List<Setting> settings;

	public SettingsAdapter(Context context, List<Setting> settings) {
		super(context);
		this.settings = settings;
	}

	@Override
	public void bindView(Setting item, int position, View view) {
		// Views are looked up by id on every bind rather than cached in a holder, and both ids
		// must exist in list_item_setting for the setters below to work.
		ImageView iconImageView = ButterKnife.findById(view, R.id.icon_image_view);

		iconImageView.setImageResource(item.getIcon());

		TextView titleTextView = ButterKnife.findById(view, R.id.title_text_view);
		titleTextView.setText(item.getTitle());
	}

	@Override
	public View newView(LayoutInflater inflater, int position, ViewGroup container) {
		return inflater.inflate(R.layout.list_item_setting, container, false);
	}

	@Override
	public Setting getItem(int position) {
		// getCount reports 0 for a null list, so callers that respect the count never reach this
		// get.
		return settings.get(position);
	}

	@Override
	public int getCount() {
		return settings == null ? 0 : this.settings.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot, not the Setting, if the list
		// changes.
		return position;
	}
}
