/*
 * Shows a dialog about the contract contractId that offers to copy the id, open the customer web
 * space in a browser, or close. The host activity must implement ConnectedListener. The dialog
 * reports false to it on every resume, true just before launching the browser, and false again
 * when no app can open the link. The id arrives through the arguments built by newInstance and is
 * injected in onViewCreated, right after the views are bound.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.f2prateek.dart.Dart;
import com.google.android.material.snackbar.Snackbar;

import fr.selmevo.android.R;
import fr.selmevo.android.util.SnackBarUtils;
import fr.selmevo.android.util.listener.ConnectedListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.util.provider.ClipboardProvider;
import fr.selmevo.android.v3.util.widget.Spanny;

public class RedirectDialogFragment extends DialogFragment {

	@Bind(R.id.label_description)
	TextView labelDescription;

	@Bind(R.id.action_copy)
	TextView actionCopy;

	@OnClick(R.id.action_close)
	public void clickOnClose(View v) {
		CrashlyticsUtil.logClick(v); dismiss();
	}

	@OnClick(R.id.action_confirm)
	public void clickOnConfirm(View v) {
		CrashlyticsUtil.logClick(v);
        connectedListener.onConnectedChanged(true);
		// True is reported before startActivity, so the host knows before its screen goes to the
		// browser. If no activity handles the URL, the flag is set back to false, the dialog
		// closes and a long snackbar shows the error.
		try { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mon-espace-client.example/dematerialisation/"))); }
		catch (ActivityNotFoundException anf) {
            connectedListener.onConnectedChanged(false);
			dismiss();
			SnackBarUtils.makeSnackBarText(getActivity(), Snackbar.LENGTH_LONG, getString(R.string.common_error_no_application_web)).show();
		}
	}

	@OnClick(R.id.action_copy)
	public void clickOnCopy(View v) {
		CrashlyticsUtil.logClick(v);
		ClipboardProvider.copyToClipboard(getContext(), contractId);
		// The button label switches to the copied text; onViewCreated sets it back to the copy
		// label whenever the view is rebuilt.
		actionCopy.setText(R.string.dialog_redirect_warning_action_copied);
	}

	protected ConnectedListener connectedListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Failing here on attach means later calls on connectedListener always have a host to
		// reach.
		if (!(context instanceof ConnectedListener))
			throw new IllegalStateException("Context not instance of ConnectedListener");
		else
			this.connectedListener = (ConnectedListener) context;
	}

    @Override
    public void onResume() {
        super.onResume(); connectedListener.onConnectedChanged(false);
    }

    @Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		// Views must be bound before the text below is set, and injection must run before
		// contractId is read; a missing "e_var_1" argument throws here.
		Dart.inject(this, getArguments());

		// The plain description is followed by a bold sentence formatted with the contract id.
		labelDescription.setText(new Spanny(getString(R.string.dialog_redirect_warning_label_description))
			.append(getString(R.string.dialog_redirect_warning_label_description_bold, contractId), new StyleSpan(Typeface.BOLD)));
		actionCopy.setText(R.string.dialog_redirect_warning_action_copy);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_redirect_web, container, false);
	}

	String contractId;
	public static RedirectDialogFragment newInstance(String contractId) {

		Bundle arguments = new Bundle();
		// This key is the one RedirectDialogFragment$$ExtraInjector reads back into contractId.
		arguments.putString("e_var_1", contractId);

		RedirectDialogFragment fragment = new RedirectDialogFragment();
		fragment.setArguments(arguments);

		return fragment;
	}
}
