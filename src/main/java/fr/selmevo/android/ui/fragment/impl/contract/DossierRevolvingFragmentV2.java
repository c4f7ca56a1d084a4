/*
 * Shows a card-advantages teaser for one product type. The url and productType fields come from
 * the "evar1" and "evar2" arguments written by buildArguments. onViewCreated picks the background
 * image and label text from the product type, and the main button opens the advantages activity
 * with both values.
 */
package fr.selmevo.android.ui.fragment.impl.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.helper.ContractHelper;
import fr.selmevo.android.ui.activity.impl.soclear.SoclearCardAdvantagesActivity;
import fr.selmevo.android.ui.fragment.AbsConnectedFragment;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class DossierRevolvingFragmentV2 extends AbsConnectedFragment {

    @Bind(R.id.image_background) ImageView imageBackground;
    @Bind(R.id.label_main) TextView labelMain;
    // Injected from the "evar2" extra
    String productType;
    // Injected from the "evar1" extra
    String url;

    /**
     * Logs the click with its view id, then starts the advantages activity with the stored url and
     * product type.
     */
    @OnClick(R.id.action_main)
    public void discoverCardAdvantages(){
        CrashlyticsUtil.logClick(getResources(), R.id.action_main);
        startActivity(SoclearCardAdvantagesActivity.createIntent(getContext(), url, productType));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_v2_rev_dossier, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // productType must already be injected when this runs, because both the background and the
        // inserted label string depend on it.
        imageBackground.setImageResource(ContractHelper.getContractBackgroundRes(productType));
        labelMain.setText(getString(R.string.soclear_discovery_page_label_main,
            getString(ContractHelper.getEmptyStringRes(productType))));
    }

    /**
     * The keys here must match the ones the extra injector reads. Both extras are required, so a
     * null value would make injection throw.
     */
    public static Bundle buildArguments(String url, String productType){
        Bundle b = new Bundle();
        b.putString("evar1", url);
        b.putString("evar2", productType);
        return b;
    }

    /**
     * Builds the fragment and attaches the arguments from buildArguments.
     */
    public static Fragment newInstance(String url, String productType) {
        return new DossierRevolvingFragmentV2().withArguments(buildArguments(url, productType));
    }
}
