package fr.selmevo.android.ui.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;
import fr.selmevo.android.util.SnackBarUtils;
import fr.selmevo.android.util.UIUtils;

import io.realm.Realm;

import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

public class AbsFragment extends Fragment {

	/**
	 * Realm instance
	 */
	protected Realm realm;

	/**
	 * Composite subscription so it can be used and destroyed at will
	 */
	protected CompositeSubscription subscriptions;

	/**
	 * Dialog displayed when something is loading
	 */
	protected Dialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Opened here and closed in onDestroy, so the realm stays valid for the whole fragment
		// lifetime, views included.
		realm = Realm.getDefaultInstance();
		subscriptions = new CompositeSubscription();
	}

	@Override
	public void onDestroy() {
		// Subscriptions are handled before the realm is closed so that no pending work still uses
		// it.
		subscriptions.unsubscribe();
		realm.close();
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the bound views when the view is gone while the fragment itself may live on.
		ButterKnife.unbind(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound before Dart handles the arguments, both once the view exists.
		ButterKnife.bind(this, view);
		Dart.inject(this, getArguments());
	}

	/**
	 * Displays the loading dialog with the orange color
	 * <p>
	 * It uses {@link #loadingDialog} dialog. This way we can have only one loading dialog at a time and we don't have
	 * to track it.
	 */
	protected void showLoading() {
		// Skipped when the fragment is not attached, since resources need a context.
		if (getContext() != null) {
			showLoadingDialog(getResources().getColor(R.color.orange));
		}
	}

	/**
	 * Displays the loading dialog
	 * <p>
	 * It uses {@link #loadingDialog} dialog. This way we can have only one loading dialog at a time and we don't have
	 * to track it.
	 *
	 * @param color Color of the progress
	 */
	protected void showLoadingDialog(int color) {
		if (getContext() != null) {
			// The dialog is reused once created, so the color passed on later calls is not applied
			// until it has been dismissed.
			if (loadingDialog == null) {
				loadingDialog = UIUtils.createProgressDialog(requireContext(), false, color);
			}
			loadingDialog.show();
		}
	}

	/**
	 * Dismiss the message dialog and opt finish activity
	 *
	 * @param finish True to finish the activity, else nothing is done
	 */
	private void dismissAndFinish(boolean finish, MaterialDialog d, DialogAction dialogAction) {
		// The dialog is always dismissed; the activity is finished only when asked and still
		// attached.
		d.dismiss();
		if (finish && getActivity() != null) {
			getActivity().finish();
		}
	}

	/**
	 * Method to open an URI using a browser.
	 * If the device have no browser, it will catch the exception, log it and display a snackbar.
	 *
	 * @param uri Uri to open on the browser
	 */
	protected void openUri(Uri uri) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			Timber.e(e);
			SnackBarUtils.makeSnackBar(getActivity(), 0, R.string.common_error_no_application_web).show();
		}
	}

	/**
	 * Method to open a message dialog. If opt to finish the activity, it will finish the activity launching this
	 * fragment.
	 *
	 * @param message Message of the dialog to display
	 * @param finish  True to finish the activity, else nothing is done
	 */
	protected void showMessageDialog(String message, final boolean finish) {
		new MaterialDialog.Builder(requireContext())
				.content(message)
				.cancelable(false)
				.positiveText(android.R.string.ok)
				.onPositive((d, dialogAction) -> dismissAndFinish(finish, d, dialogAction))
				.show();
	}

	/**
	 * Dismiss current loading dialog
	 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared so the next showLoadingDialog builds a new dialog with its own color.
			loadingDialog = null;
		}
	}

	protected void showSnackBar(int stringId) {
		SnackBarUtils.makeSnackBarText(getActivity(), 0, getString(stringId)).show();
	}

	protected void showSnackBarText(String stringId) {
		SnackBarUtils.makeSnackBarText(getActivity(), 0, stringId).show();
	}

	/**
	 * Utility method to open dial with the provided number
	 *
	 * @param number Number to dial
	 */
	protected void dialPhone(String number) {
		// ACTION_DIAL only opens the dialer with the number filled in; it does not start the call.
		Intent intentCall = new Intent(Intent.ACTION_DIAL).setData(Uri.parse("tel:" + number));
		startActivity(intentCall);
	}

	/**
	 * Use this method instead of {@link #setArguments(Bundle)} for easy chaining
	 *
	 * @param args Bundle to set as the argument
	 * @return Current fragment with the arguments set
	 */
	public Fragment withArguments(Bundle args) {
		super.setArguments(args);
		return this;
	}
}
