/*
 * Contact screen that inflates its layout and reacts to six buttons. Five of them log the click
 * and pass a fixed phone number string to dialPhone from AbsFragment, and the sixth opens the SOS
 * card activity. The @OnClick ids are the same ones the view binder wires, and each handler logs
 * through CrashlyticsUtil before acting.
 */
package fr.selmevo.android.ui.fragment.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.ui.activity.impl.SOSCardConnectedActivity;
import fr.selmevo.android.ui.fragment.AbsFragment;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ContactUsFragment extends AbsFragment {

    public static ContactUsFragment newInstance() {
        return new ContactUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_contact_us, container, false);
    }

    @OnClick(R.id.contact_us_sav_selmevo_button)
    public void onClickContactSelmevoButton(final View button) {
        // The click is logged before dialling, so it is recorded even if the call that follows
        // throws.
        CrashlyticsUtil.logClick(button);
        dialPhone("0100000003");
    }

    @OnClick(R.id.contact_us_sav_partner_button)
    public void onClickContactPartnerSAVButton(final View button) {
        CrashlyticsUtil.logClick(button);
        dialPhone("0100000003");
    }

    @OnClick(R.id.contact_us_sav_orchestra_button)
    public void onClickContactOrchestraSAVButton(final View button) {
        CrashlyticsUtil.logClick(button);
        dialPhone("0100000002");
    }

    @OnClick(R.id.contact_us_sav_viaxel_button)
    public void onClickContactViaxelSAVButton(final View button) {
        CrashlyticsUtil.logClick(button);
        dialPhone("0100000004");
    }

    @OnClick(R.id.contact_us_sav_creditlift_button)
    public void onClickContactCreditliftSAVButton(final View button) {
        CrashlyticsUtil.logClick(button);
        dialPhone("0100000001");
    }

    @OnClick(R.id.contact_us_sos_card_button)
    public void onClickSosCardButton(final View button) {
        CrashlyticsUtil.logClick(button);
        // The intent is built from getActivity(), so this handler relies on the fragment still
        // being attached when the click arrives.
        startActivity(SOSCardConnectedActivity.createIntent(getActivity()));
    }

}
