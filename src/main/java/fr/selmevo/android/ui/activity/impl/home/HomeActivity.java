/*
 * Hosts the connected home screen: a toolbar plus a navigation drawer whose item identifiers
 * decide which fragment fills the home container or which other screen is started. onCreate binds
 * views and reads the selected identifier from the intent or the saved state before building the
 * drawer, whose initial selection then shows the first screen through onDrawerItemClick. Each
 * onResume first checks the customer's contracts and redirects away when there are none, then
 * shows at most one startup prompt, the enrollment one only on this instance's first resume.
 * Drawer clicks, promo deep links and the back button all go through drawer selection, and
 * fragments are swapped in the container only from handleDrawerItemSelection.
 */
package fr.selmevo.android.ui.activity.impl.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.AnalyticsHelper;
import fr.selmevo.android.data.model.realm.CommercialInformation;
import fr.selmevo.android.data.model.realm.EnrollmentData;
import fr.selmevo.android.data.model.realm.RevolvingDossier;
import fr.selmevo.android.data.model.realm.ScadRemoteEnrollmentState;
import fr.selmevo.android.helper.CustomerHelper;
import fr.selmevo.android.helper.PrefHelper;
import fr.selmevo.android.ui.activity.AbsConnectedActivity;
import fr.selmevo.android.ui.activity.impl.NoContractActivity;
import fr.selmevo.android.ui.activity.impl.TutorialIntroActivity;
import fr.selmevo.android.ui.activity.impl.scad.EnrollmentActivity;
import fr.selmevo.android.ui.activity.impl.scad.MenuActivity;
import fr.selmevo.android.ui.activity.impl.soclear.DiscoveryActivity;
import fr.selmevo.android.ui.fragment.AbsFragment;
import fr.selmevo.android.ui.fragment.impl.ContactUsFragment;
import fr.selmevo.android.ui.fragment.impl.LegalInformationFragment;
import fr.selmevo.android.ui.fragment.impl.SettingsFragment;
import fr.selmevo.android.ui.fragment.impl.contract.AbsContractFragment;
import fr.selmevo.android.ui.fragment.impl.contract.ContractsFragment;
import fr.selmevo.android.ui.fragment.impl.insurance.InsurancesFragment;
import fr.selmevo.android.ui.fragment.impl.project.ProjectNewFragment;
import fr.selmevo.android.ui.view.HomeDrawerHeaderView;
import fr.selmevo.android.ui.view.ToolbarCenteredTitleLogoView;
import fr.selmevo.android.util.listener.HomeScreenListener;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.feature.logged.customer.data.CustomerDataActivity;
import fr.selmevo.android.v3.util.business.CustomerUtil;
import fr.selmevo.android.v3.util.business.ScadUtil;
import fr.selmevo.android.v3.util.provider.firebase.frc.RemoteConfigProvider;

/**
 * Activity that gathers all views of the app.
 */
public class HomeActivity extends AbsConnectedActivity implements AbsContractFragment.AutoPromoActionListener, HomeScreenListener {

    /**
     * Filled by the generated view binder in onCreate; null before binding or after unbind, which
     * getToolbarHeight guards against.
     */
    @Bind(R.id.home_toolbar)
    ToolbarCenteredTitleLogoView mToolbar;

    /**
     * Id of the last selected (ie clicked) drawer item
     */
    @SuppressWarnings("FieldCanBeLocal")
    protected int selectedDrawerId = 0;

    /**
     * Built in setupDrawer during onCreate; onAutoPromoSelected, onBackPressed and
     * onCustomerProfileClick dereference it, so they rely on onCreate having run.
     */
    private Drawer drawer;

    /**
     * Gates only the enrollment branch of onResume and is set after each resume that passes the
     * contract check; it is not put in outState, so a recreated activity evaluates enrollment
     * again.
     */
    private boolean startupPromptShown = false;

    /**
     * Factory method ot create properly a {@link HomeActivity}.
     *
     * @param activity caller activity
     *
     * @return intent to start this activity
     */
    public static Intent createIntent(Context activity) {
        // Carries no extra, so selectedDrawerId stays 0 and setupDrawer falls back to the
        // contracts item, identifier 2.
        return new Intent(activity, HomeActivity.class);
    }

    /**
     * Taken from the drawer in setupDrawer; refreshDrawerHeader uses it, so it must be set before
     * the first onResume.
     */
    private HomeDrawerHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must come before setupToolbar, which dereferences mToolbar.
        ButterKnife.bind(this);
        // Dart reads the intent extra first; the saved-state read below runs after it, so on
        // recreation the restored value replaces the extra. Both use the key e_var_1.
        Dart.inject(this);
        // A bundle without the key yields 0, which setupDrawer treats as no previous selection.
        if (savedInstanceState != null) {
            selectedDrawerId = savedInstanceState.getInt("e_var_1", 0);
        }
        // setupDrawer comes last because it attaches the drawer to the configured toolbar and uses
        // the final selectedDrawerId.
        setupToolbar();
        setupDrawer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only show the contract fragment if a contract exist for the customer.
        if (!checkContractExistence()) {
            // checkContractExistence has already started another screen or a restart, so only the
            // header avatar is refreshed; the prompts are skipped and startupPromptShown stays
            // unchanged.
            refreshDrawerHeader();
            return;
        }

        // Enrollment data is read only with a customer id and a live, valid customer object;
        // otherwise it is null, which disables the enrollment branch below.
        EnrollmentData customerEnrollmentData = customerId != null &&
                customer != null &&
                customer.isValid() ?
                customer.getEnrollmentData() : null;
        // Enrollment is opened when remote config allows this customer, no prompt has run yet, the
        // remote state is known, and the customer is either not remotely enrolled or this app
        // instance is not valid for them. Example: state known and enrolled, but the stored
        // instance id is rejected by ScadUtil, so the enrollment screen starts.
        if (customerEnrollmentData != null &&
                RemoteConfigProvider.isCustomerAllowed(customerId) &&
                !startupPromptShown && (
                customerEnrollmentData.getRemoteEnrollmentState() != ScadRemoteEnrollmentState.UNKNOWN &&
                        (customerEnrollmentData.isNotRemotelyEnrolled() || !ScadUtil.isAppInstanceValid(this, customerId, customerEnrollmentData.getInstanceId()))
        )) {
            PrefHelper.clearFdlKeys();
            startActivity(EnrollmentActivity.createIntent(requireContext(), false));
        } else if (PrefHelper.isFirstLaunch()) {
            PrefHelper.setFirstLaunch(false);
            startActivity(TutorialIntroActivity.createIntent(this));
        } else if ("home_sl_pref".equals(PrefHelper.getFdlSlKey())) {
            PrefHelper.clearFdlSlKey();
            startActivity(MenuActivity.createIntent(this));
        } else if (CustomerUtil.isUpdateAllowed(customer)) {
            PrefHelper.setFlag291123();

            BottomSheetDialog dialog = new BottomSheetDialog(this);
            View view = getLayoutInflater().inflate(R.layout.fragment_v3_log_customer_kyc_redirection, null);
            view.findViewById(R.id.action_redirect).setOnClickListener(this::openCustomerSpace);
            view.findViewById(R.id.action_later).setOnClickListener(v -> dialog.cancel());
            // The inflated view gets its parent only once it is set as the dialog content, which
            // the next line needs to make the sheet's container transparent so only the layout's
            // own background is drawn.
            dialog.setContentView(view);
            ((View) view.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
            dialog.show();
        }
        // Set on every path past the contract check, including when no prompt was shown.
        startupPromptShown = true;
        refreshDrawerHeader();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same key as the intent extra and the read in onCreate, so first launch and restoration
        // fill the same field.
        outState.putInt("e_var_1", selectedDrawerId);
    }

    @Override
    public void onAutoPromoSelected(CommercialInformation info) {
        // The detail string carries the URL, the phone number or the deep-link target depending on
        // the action; unlisted actions are ignored.
        switch (info.getActionEnum()) {
            case BROWSER:
                // Open website
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getDetail())));
                break;

            case CALL:
                callPhone(info.getDetail());
                break;

            // Only two targets are recognised: selecting identifier 3 or 8 runs the normal drawer
            // click path, so the new-project or contact screen and its toolbar style follow; any
            // other detail does nothing.
            case DEEP_LINK:
                // handle different target views
                if ("Home_Page_Nouveau_Projet".equals(info.getDetail())) {
                    selectedDrawerId = 3;

                    drawer.setSelection(selectedDrawerId);
                } else if ("Home_Page_Contact".equals(info.getDetail())) {
                    selectedDrawerId = 8;

                    drawer.setSelection(selectedDrawerId);
                }
                break;

            default:
                // do nothing
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is only allowed when the contracts screen is displayed.
        if                              (getSupportFragmentManager().findFragmentById(R.id.home_container) instanceof ContractsFragment) {
            super.onBackPressed();
        } else {
            // Back to contracts screen

            drawer.setSelection(2L);
        }
    }

    private void setupDrawer() {
        final HomeActivity context = this;
        // Identifiers, not list positions, link each entry to handleDrawerItemSelection and
        // updateToolbarForItem; items 5 and 7 are not selectable, so clicking them triggers their
        // action without making them the highlighted entry.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(mToolbar)
                .withTranslucentStatusBar(false)
                .withHeader(R.layout.view_home_drawer_header)
                .withSelectedItemByPosition(0)
                .withSliderBackgroundDrawable(getResources().getDrawable(R.drawable.home_drawer_background))
                .withSliderBackgroundDrawableRes(R.drawable.home_drawer_background)
                .addDrawerItems(
                        new DividerDrawerItem(),
                        createDrawerItem(R.string.home_drawer_contracts, 2, R.drawable.v3_icon_menu_home),
                        createDrawerItem(R.string.home_drawer_secure_key, 11, R.drawable.v3_icon_menu_security),
                        createDrawerItem(R.string.home_drawer_new_project, 3, R.drawable.v3_icon_menu_project),
                        createDrawerItem(R.string.home_drawer_insurances, 4, R.drawable.v3_icon_menu_insurance),
                        createDrawerItem(R.string.home_drawer_benefits, 5, R.drawable.v3_icon_menu_benefits).withSelectable(false),
                        createDrawerItem(R.string.home_drawer_settings, 6, R.drawable.v3_icon_menu_settings),
                        createDrawerItem(R.string.home_drawer_help, 7, R.drawable.v3_icon_menu_help).withSelectable(false),
                        createDrawerItem(R.string.home_drawer_support, 8, R.drawable.v3_icon_menu_support),
                        createDrawerItem(R.string.home_drawer_legals, 9, R.drawable.v3_icon_menu_infos),
                        createDrawerItem(R.string.home_drawer_logout, 10, R.drawable.v3_icon_menu_logout))
                .withOnDrawerItemClickListener(context::onDrawerItemClick)
                .withHeaderDivider(false)
                .withHasStableIds(true)
                .build();
        // The builder inflates the header layout; the cast assumes that layout's root is a
        // HomeDrawerHeaderView.
        headerView = (HomeDrawerHeaderView) drawer.getHeader();
        headerView.setOnClickListener(this::onCustomerProfileClick);
        // Runs after build so the click listener is attached and the selection shows the first
        // screen; 0 means nothing was passed or restored, so contracts (2) is used.
        drawer.setSelection(selectedDrawerId != 0 ? selectedDrawerId : 2L);
    }

    /**
     * Gray text turns black when the item is selected; callers may chain further settings such as
     * withSelectable on the returned item.
     */
    private PrimaryDrawerItem createDrawerItem(@StringRes int stringId, int identifier, @DrawableRes int drawableRes) {
        PrimaryDrawerItem item = new PrimaryDrawerItem();
        item.withName(getString(stringId));
        item.withIdentifier(identifier);
        item.withTextColor(Color.GRAY);
        item.withSelectedTextColor(Color.BLACK);
        item.withIcon(drawableRes);
        return item;
    }

    /**
     * Sets custom toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        // The default title is disabled; titles are shown instead through the view's showTitle and
        // setTitle in updateToolbarForItem.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        mToolbar.setLogo(R.drawable.actionbar_logo);
        mToolbar.setTitleTextColor(Color.WHITE);
    }

    /**
     * Replaces the fragment in host container
     */
    private void replaceFragment(Fragment newFragment) {
        // Each fragment is tagged with its simple class name; commit is asynchronous, so the new
        // fragment is in the container only once the transaction runs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_container, newFragment, newFragment.getClass().getSimpleName())
                .commit();
    }

    private void updateToolbarForItem(final PrimaryDrawerItem item) {
        // Identifiers 2, 4 and 11 get the logo style on the contracts background, 7 leaves the
        // toolbar as it is, and every other identifier shows the item's name as title on the
        // standard background.
        switch ((int) item.getIdentifier()) {
            case 2:
            case 4:
            case 11:
                // Contracts-style toolbar
                mToolbar.setBackgroundResource(R.color.contracts_toolbar_background);
                mToolbar.showLogo();
                mToolbar.hideTitle();
                break;
            case 7:
                break;
            default:
                mToolbar.setBackgroundResource(R.color.toolbar_background);
                mToolbar.hideLogo();
                mToolbar.showTitle();
                mToolbar.setTitle(item.getName().getText());
                break;
        }
    }

    /**
     * Callback for drawer item actions.
     *
     * @param position position id for drawer item
     */
    private boolean onDrawerItemClick(View view, int position, IDrawerItem item) {
        // Stores the position supplied by the drawer, which onSaveInstanceState persists; the
        // screen switch runs before the toolbar is restyled.
        selectedDrawerId = position;

        handleDrawerItemSelection(item);
        updateToolbarForItem((PrimaryDrawerItem) item);

        return item.equals(7);
    }

    /**
     * Handles selection of item in drawer menu.
     *
     * @param item selected drawer item
     */
    private void handleDrawerItemSelection(IDrawerItem item) {
        AbsFragment fragment;
        // Fragment cases break to the replacement below; cases 5, 7, 10 and 11 open a URL, start
        // another activity or log out, and return without touching the container.
        switch ((int) item.getIdentifier()) {
            case 2:
                // Contracts fragment
                fragment = ContractsFragment.newInstance();

                // Analytics events are sent only for contracts, logout, legal information, contact
                // and tutorial.
                AnalyticsHelper.trackEvent(this,
                        getString(R.string.google_analytics_category_menu),
                        getString(R.string.google_analytics_action_menu),
                        getString(R.string.google_analytics_label_contract));

                break;

            case 3:
                // New project fragment
                fragment = ProjectNewFragment.newInstance();

                break;

            case 5:
                // benefits
                openUrl("https://benefits.example/");

                return;

            case 11:
                // SCAD
                startActivity(MenuActivity.createIntent(this));

                return;

            case 4:
                // Insurances fragment
                fragment = InsurancesFragment.newInstance();

                break;

            case 10:
                // Logout
                AnalyticsHelper.trackEvent(this, getString(R.string.google_analytics_category_menu), getString(R.string.google_analytics_action_menu), getString(R.string.google_analytics_label_disconnect));

                CustomerHelper.logAndRestartApp(this, "HomeActivity.replaceFragment");
                return;

            case 6:
                // Settings fragment
                fragment = SettingsFragment.newInstance();

                break;

            case 9:
                // legal information

                fragment = LegalInformationFragment.newInstance();

                AnalyticsHelper.trackEvent(this,
                        getString(R.string.google_analytics_category_menu),
                        getString(R.string.google_analytics_action_menu),
                        getString(R.string.google_analytics_label_legale_notice));
                break;

            case 8:
                // Contact us fragment
                fragment = ContactUsFragment.newInstance();

                AnalyticsHelper.trackEvent(this,
                        getString(R.string.google_analytics_category_menu),
                        getString(R.string.google_analytics_action_menu),
                        getString(R.string.google_analytics_label_contact));
                break;

            case 7:
                startActivity(TutorialIntroActivity.createIntent(this));
                AnalyticsHelper.trackEvent(this,
                        getString(R.string.google_analytics_category_menu),
                        getString(R.string.google_analytics_action_menu),
                        getString(R.string.google_analytics_label_tutorial));

                return;

            default:
                // Reached by any identifier without a case here, for example a drawer item added
                // without a matching branch.
                throw new IllegalStateException();
        }

        if (fragment != null) {
            replaceFragment(fragment);
        } // else do nothing
    }

    /**
     * Refreshes the drawer header.
     */
    public void refreshDrawerHeader() {
        // Public so other components can refresh the avatar; it relies on headerView having been
        // set by setupDrawer.
        headerView.refreshAvatar();
    }

    private void onCustomerProfileClick(View view) {
        // The drawer is closed before leaving, so it is not still open when the user comes back.
        CrashlyticsUtil.logClick(view);
        drawer.closeDrawer();
        startActivity(CustomerDataActivity.createIntent(this)
                .addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME));
    }

    @Override
    public int getToolbarHeight() {
        // Also 0 before layout, since a view's height stays 0 until it has been measured.
        return mToolbar == null ? 0 : mToolbar.getHeight();
    }

    /**
     * The home screen has no tab bar of its own (the tabbed fragments report theirs), so it adds
     * no height.
     */
    @Override
    public int getTabPosition() {
        return 0;
    }

    private boolean checkContractExistence() {
        // A missing or invalidated customer cannot be displayed, so the app is restarted and
        // onResume is told to stop.
        if (customer == null || !customer.isValid()) {
            CustomerHelper.logAndRestartApp(this, "HomeActivity.checkContractExistence");
            return false;
        }

        // && binds tighter than ||, so each collection is null-checked before isEmpty; a single
        // non-empty list of revolving contracts, loan contracts or loan dossiers is enough.
        if (customer.getRevolvingContracts() != null && !customer.getRevolvingContracts().isEmpty() ||
                customer.getLoanContracts() != null && !customer.getLoanContracts().isEmpty() ||
                customer.getLoanDossiers() != null && !customer.getLoanDossiers().isEmpty()) {
            return true;
        }

        if (customer.getRevolvingDossiers() != null && !customer.getRevolvingDossiers().isEmpty()) {
            // Only the first revolving dossier decides. Example: no contracts, one dossier with a
            // product and a non-empty benefits URL, so the discovery screen opens with that URL
            // and the product type.
            RevolvingDossier revolvingDossier = customer.getRevolvingDossiers().first();

            if (revolvingDossier != null &&
                    revolvingDossier.getProduct() != null &&
                    revolvingDossier.getBankingCardBenefitsUrl() != null &&
                    !revolvingDossier.getBankingCardBenefitsUrl().isEmpty()) {
                // This is a soclear customer
                startActivity(DiscoveryActivity.createIntent(this,
                        revolvingDossier.getBankingCardBenefitsUrl(),
                        revolvingDossier.getProduct().getType()));

                return false;
            }
        }

        // This is a customer without any contract
        startActivity(NoContractActivity.createIntent(this));

        // Every redirecting path returns false, so onResume skips its prompts.
        return false;
    }

    private void openCustomerSpace(View view) {
        // Target of the Redirect button in the update sheet; the customer id is appended as a
        // query parameter.
        openUrl("https://customer-area.example/informations-client/?customerId=" + customerId);
    }
}
