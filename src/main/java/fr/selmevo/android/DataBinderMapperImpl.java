/*
 * Turns an inflated layout root into its typed binding object for 55 layouts, and answers the
 * reverse and auxiliary lookups a binding mapper must provide. A static SparseIntArray converts
 * each R.layout id into a dense local id from 1 to 55, and getDataBinder switches on that local
 * id, checks the root view's tag against the one expected "layout/<name>_0" string and constructs
 * the matching BindingImpl. getLayoutId goes the other way, from tag string back to R.layout id,
 * through a HashMap held in a lazily initialized nested class. The constants, the id table, the
 * switch cases and the tag map must all list the same layouts under the same names, or a lookup
 * succeeds in one direction and fails in the other.
 */
package fr.selmevo.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fr.selmevo.android.databinding.FragmentV3LaunchAuthenticationBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchAuthenticationLockedBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset1BindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset2BindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset3BindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset3HelpBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchCodeReset4BindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchEmergencyBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchIdentificationBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchIdentificationHelpBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchIdentificationTipsBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchInformativeBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LaunchSplashBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataEditorAddressBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataEditorEmailBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataEditorPhoneBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataMediaPickerBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataResultBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataSearchCityBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDataUpdateBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDematManagerBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDematSubscriptionBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerDematSuccessBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerKycRedirectionBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerPasswordUpdateBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogCustomerPasswordVerificationBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogDematUnsubscriptionBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogRevFundTransferSimulationBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogRevFundTransferSuccessBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogRevFundTransferSummaryBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationAuthenticateBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogBiometryCaptureBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogBiometryDisabledBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogBiometryPreviewBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogCodeResetBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogErrorNetworkBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationDialogTransactionCancelBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationExpiredBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationLockedBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationPermissionsBindingImpl;
import fr.selmevo.android.databinding.FragmentV3LogScadAuthenticationSuccessBindingImpl;
import fr.selmevo.android.databinding.FragmentV3SharedBiometryActivationBindingImpl;
import fr.selmevo.android.databinding.FragmentV3SharedBiometryCaptureBindingImpl;
import fr.selmevo.android.databinding.FragmentV3SharedBiometryUnregisteredBindingImpl;
import fr.selmevo.android.databinding.FragmentV3SharedDialogImageBindingImpl;
import fr.selmevo.android.databinding.FragmentV3SharedDialogRedirectionWebBindingImpl;
import fr.selmevo.android.databinding.HolderV3LogCustomerDataSearchCityBindingImpl;
import fr.selmevo.android.databinding.HolderV3LogCustomerDataUpdateBankingBindingImpl;
import fr.selmevo.android.databinding.HolderV3LogCustomerDematManagerSubscribedBindingImpl;
import fr.selmevo.android.databinding.HolderV3LogCustomerDematManagerUnsubscribedBindingImpl;
import fr.selmevo.android.databinding.HolderV3LogCustomerDematSuccessBindingImpl;
import fr.selmevo.android.databinding.HolderV3LogCustomerDematUnsubscriptionBindingImpl;
import fr.selmevo.android.databinding.HolderV3LogRevFundTransferModalityBindingImpl;
import fr.selmevo.android.databinding.WidgetSeekbarBoundedBindingImpl;
import fr.selmevo.android.databinding.WidgetStateInputTextBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields; every method reads only static tables filled once when this class or
 * its nested classes initialize, so one instance answers exactly as any other would.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run densely from 1 to 55 in the order of the layout list. 0 is never used because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of these
   * layouts". A further layout would need its own unused positive value here, a put in the static
   * block, a case in the switch and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_FRAGMENTV3LAUNCHAUTHENTICATION = 1;

  private static final int LAYOUT_FRAGMENTV3LAUNCHAUTHENTICATIONLOCKED = 2;

  private static final int LAYOUT_FRAGMENTV3LAUNCHCODERESET1 = 3;

  private static final int LAYOUT_FRAGMENTV3LAUNCHCODERESET2 = 4;

  private static final int LAYOUT_FRAGMENTV3LAUNCHCODERESET3 = 5;

  /**
   * The help screen for code reset step 3 takes id 6, so the step 4 layout gets 7; the values are
   * positions in the list, not numbers read from the layout names.
   */
  private static final int LAYOUT_FRAGMENTV3LAUNCHCODERESET3HELP = 6;

  private static final int LAYOUT_FRAGMENTV3LAUNCHCODERESET4 = 7;

  private static final int LAYOUT_FRAGMENTV3LAUNCHEMERGENCY = 8;

  private static final int LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATION = 9;

  private static final int LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATIONHELP = 10;

  private static final int LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATIONTIPS = 11;

  private static final int LAYOUT_FRAGMENTV3LAUNCHINFORMATIVE = 12;

  /**
   * Splash, id 13, closes the launch group; the launch layouts occupy ids 1 to 13 with no gaps.
   */
  private static final int LAYOUT_FRAGMENTV3LAUNCHSPLASH = 13;

  /**
   * Ids from 14 onward continue the same dense numbering for the log layouts, keeping every value
   * the table can return within 1 to 55.
   */
  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITORADDRESS = 14;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITOREMAIL = 15;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITORPHONE = 16;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDATAMEDIAPICKER = 17;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDATARESULT = 18;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDATASEARCHCITY = 19;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDATAUPDATE = 20;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATMANAGER = 21;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATSUBSCRIPTION = 22;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATSUCCESS = 23;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERKYCREDIRECTION = 24;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERPASSWORDUPDATE = 25;

  private static final int LAYOUT_FRAGMENTV3LOGCUSTOMERPASSWORDVERIFICATION = 26;

  private static final int LAYOUT_FRAGMENTV3LOGDEMATUNSUBSCRIPTION = 27;

  private static final int LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSIMULATION = 28;

  private static final int LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSUCCESS = 29;

  private static final int LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSUMMARY = 30;

  /**
   * The scad authentication layouts span ids 31 to 41, eleven entries, dialog variants included,
   * and are resolved by the same path as every other layout.
   */
  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONAUTHENTICATE = 31;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYCAPTURE = 32;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYDISABLED = 33;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYPREVIEW = 34;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGCODERESET = 35;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGERRORNETWORK = 36;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGTRANSACTIONCANCEL = 37;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONEXPIRED = 38;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONLOCKED = 39;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONPERMISSIONS = 40;

  private static final int LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONSUCCESS = 41;

  /**
   * The shared layouts, ids 42 to 46, sit outside the launch and log groups but are matched by the
   * same tag rule.
   */
  private static final int LAYOUT_FRAGMENTV3SHAREDBIOMETRYACTIVATION = 42;

  private static final int LAYOUT_FRAGMENTV3SHAREDBIOMETRYCAPTURE = 43;

  private static final int LAYOUT_FRAGMENTV3SHAREDBIOMETRYUNREGISTERED = 44;

  private static final int LAYOUT_FRAGMENTV3SHAREDDIALOGIMAGE = 45;

  private static final int LAYOUT_FRAGMENTV3SHAREDDIALOGREDIRECTIONWEB = 46;

  /**
   * Holder layouts take ids 47 to 53; apart from the name prefix they are handled exactly like the
   * fragment layouts, each built from one root view.
   */
  private static final int LAYOUT_HOLDERV3LOGCUSTOMERDATASEARCHCITY = 47;

  private static final int LAYOUT_HOLDERV3LOGCUSTOMERDATAUPDATEBANKING = 48;

  private static final int LAYOUT_HOLDERV3LOGCUSTOMERDEMATMANAGERSUBSCRIBED = 49;

  private static final int LAYOUT_HOLDERV3LOGCUSTOMERDEMATMANAGERUNSUBSCRIBED = 50;

  private static final int LAYOUT_HOLDERV3LOGCUSTOMERDEMATSUCCESS = 51;

  private static final int LAYOUT_HOLDERV3LOGCUSTOMERDEMATUNSUBSCRIPTION = 52;

  private static final int LAYOUT_HOLDERV3LOGREVFUNDTRANSFERMODALITY = 53;

  /**
   * widget_seekbar_bounded, id 54, is the only layout that also has a case in the View[] overload
   * of getDataBinder, and its binding is built from a View array even in the single-view path.
   */
  private static final int LAYOUT_WIDGETSEEKBARBOUNDED = 54;

  /**
   * The highest id, 55, equals the number of layouts listed and the capacity given to both lookup
   * tables.
   */
  private static final int LAYOUT_WIDGETSTATEINPUTTEXT = 55;

  /**
   * Keys are R.layout resource ids and values are the local ids above. SparseIntArray keeps its
   * keys sorted and answers get with a binary search over int arrays, so no Integer boxing happens
   * on lookup; the constructor argument is only an initial capacity.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(55);

  static {
    // Runs once during class initialization, before any getDataBinder call can read the table. A
    // repeated key would overwrite the earlier value; since each R.layout name is a distinct
    // resource id, each of the 55 puts adds one entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_authentication, LAYOUT_FRAGMENTV3LAUNCHAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_authentication_locked, LAYOUT_FRAGMENTV3LAUNCHAUTHENTICATIONLOCKED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_code_reset_1, LAYOUT_FRAGMENTV3LAUNCHCODERESET1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_code_reset_2, LAYOUT_FRAGMENTV3LAUNCHCODERESET2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_code_reset_3, LAYOUT_FRAGMENTV3LAUNCHCODERESET3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_code_reset_3_help, LAYOUT_FRAGMENTV3LAUNCHCODERESET3HELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_code_reset_4, LAYOUT_FRAGMENTV3LAUNCHCODERESET4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_emergency, LAYOUT_FRAGMENTV3LAUNCHEMERGENCY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_identification, LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_identification_help, LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATIONHELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_identification_tips, LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATIONTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_informative, LAYOUT_FRAGMENTV3LAUNCHINFORMATIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_launch_splash, LAYOUT_FRAGMENTV3LAUNCHSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_data_editor_address, LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITORADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_data_editor_email, LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITOREMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_data_editor_phone, LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITORPHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_data_media_picker, LAYOUT_FRAGMENTV3LOGCUSTOMERDATAMEDIAPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_data_result, LAYOUT_FRAGMENTV3LOGCUSTOMERDATARESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_data_search_city, LAYOUT_FRAGMENTV3LOGCUSTOMERDATASEARCHCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_data_update, LAYOUT_FRAGMENTV3LOGCUSTOMERDATAUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_demat_manager, LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_demat_subscription, LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_demat_success, LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_kyc_redirection, LAYOUT_FRAGMENTV3LOGCUSTOMERKYCREDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_password_update, LAYOUT_FRAGMENTV3LOGCUSTOMERPASSWORDUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_customer_password_verification, LAYOUT_FRAGMENTV3LOGCUSTOMERPASSWORDVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_demat_unsubscription, LAYOUT_FRAGMENTV3LOGDEMATUNSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_rev_fund_transfer_simulation, LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSIMULATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_rev_fund_transfer_success, LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_rev_fund_transfer_summary, LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_authenticate, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONAUTHENTICATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_dialog_biometry_capture, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_dialog_biometry_disabled, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_dialog_biometry_preview, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_dialog_code_reset, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGCODERESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_dialog_error_network, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGERRORNETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_dialog_transaction_cancel, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGTRANSACTIONCANCEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_expired, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONEXPIRED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_locked, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONLOCKED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_permissions, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_log_scad_authentication_success, LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_shared_biometry_activation, LAYOUT_FRAGMENTV3SHAREDBIOMETRYACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_shared_biometry_capture, LAYOUT_FRAGMENTV3SHAREDBIOMETRYCAPTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_shared_biometry_unregistered, LAYOUT_FRAGMENTV3SHAREDBIOMETRYUNREGISTERED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_shared_dialog_image, LAYOUT_FRAGMENTV3SHAREDDIALOGIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_v3_shared_dialog_redirection_web, LAYOUT_FRAGMENTV3SHAREDDIALOGREDIRECTIONWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_v3_log_customer_data_search_city, LAYOUT_HOLDERV3LOGCUSTOMERDATASEARCHCITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_v3_log_customer_data_update_banking, LAYOUT_HOLDERV3LOGCUSTOMERDATAUPDATEBANKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_v3_log_customer_demat_manager_subscribed, LAYOUT_HOLDERV3LOGCUSTOMERDEMATMANAGERSUBSCRIBED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_v3_log_customer_demat_manager_unsubscribed, LAYOUT_HOLDERV3LOGCUSTOMERDEMATMANAGERUNSUBSCRIBED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_v3_log_customer_demat_success, LAYOUT_HOLDERV3LOGCUSTOMERDEMATSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_v3_log_customer_demat_unsubscription, LAYOUT_HOLDERV3LOGCUSTOMERDEMATUNSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.holder_v3_log_rev_fund_transfer_modality, LAYOUT_HOLDERV3LOGREVFUNDTRANSFERMODALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_seekbar_bounded, LAYOUT_WIDGETSEEKBARBOUNDED);
    // After this put the table holds 55 entries, the last one mapping to
    // LAYOUT_WIDGETSTATEINPUTTEXT, the top value.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_state_input_text, LAYOUT_WIDGETSTATEINPUTTEXT);
  }

  /**
   * Builds the binding for a layout whose inflated root is view: map layoutId to a local id,
   * reject a root without a tag, then in the matching case compare the tag to one expected string
   * and construct the BindingImpl with component and view. Example:
   * R.layout.fragment_v3_launch_splash maps to 13, and the case for LAYOUT_FRAGMENTV3LAUNCHSPLASH
   * accepts only the tag "layout/fragment_v3_launch_splash_0", returning a new
   * FragmentV3LaunchSplashBindingImpl; a root tagged "layout/fragment_v3_launch_informative_0"
   * reaching that case throws IllegalArgumentException instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Any int not put in the static block, including R.layout ids of other layouts, yields the
    // SparseIntArray default of 0, so an unknown layout skips the whole block and reaches the
    // final return null rather than throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every stored local id is at least 1, so this test is true exactly for the 55 listed layouts.
    if(localizedLayoutId > 0) {
      // The root's tag ties the view to the layout it was inflated from; it is read once here and
      // compared inside the matching case.
      final Object tag = view.getTag();
      // The null check runs before the switch, so a missing tag fails the same way for every
      // listed layout.
      if(tag == null) {
        // A null tag raises a plain RuntimeException, a different type from the
        // IllegalArgumentException thrown for a tag with the wrong value, so the two failures can
        // be told apart.
        throw new RuntimeException("view must have a tag");
      }
      // Each case holds its own if and throw, so no case falls through to the next; a matched case
      // either returns a binding or throws, and every local id from 1 to 55 has a case.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTV3LAUNCHAUTHENTICATION: {
          // The literal sits on the left of equals, so the tag is compared without a cast; a tag
          // that is not a String, or names another layout, or carries a different suffix, fails
          // the test.
          if ("layout/fragment_v3_launch_authentication_0".equals(tag)) {
            return new FragmentV3LaunchAuthenticationBindingImpl(component, view);
          }
          // The message includes the received tag, so a root paired with the wrong layoutId can be
          // diagnosed from the exception alone.
          throw new IllegalArgumentException("The tag for fragment_v3_launch_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHAUTHENTICATIONLOCKED: {
          if ("layout/fragment_v3_launch_authentication_locked_0".equals(tag)) {
            return new FragmentV3LaunchAuthenticationLockedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_authentication_locked is invalid. Received: " + tag);
        }
        // The four code reset steps and the step 3 help screen are five layouts with five binding
        // classes; the step tags differ only in the digit, from "_1_0" to "_4_0", so each must
        // stay with its own case.
        case  LAYOUT_FRAGMENTV3LAUNCHCODERESET1: {
          if ("layout/fragment_v3_launch_code_reset_1_0".equals(tag)) {
            return new FragmentV3LaunchCodeReset1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_code_reset_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHCODERESET2: {
          if ("layout/fragment_v3_launch_code_reset_2_0".equals(tag)) {
            return new FragmentV3LaunchCodeReset2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_code_reset_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHCODERESET3: {
          if ("layout/fragment_v3_launch_code_reset_3_0".equals(tag)) {
            return new FragmentV3LaunchCodeReset3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_code_reset_3 is invalid. Received: " + tag);
        }
        // This tag ends in "_help_0"; a root inflated from plain code_reset_3 carries
        // "layout/fragment_v3_launch_code_reset_3_0" and is rejected here with
        // IllegalArgumentException.
        case  LAYOUT_FRAGMENTV3LAUNCHCODERESET3HELP: {
          if ("layout/fragment_v3_launch_code_reset_3_help_0".equals(tag)) {
            return new FragmentV3LaunchCodeReset3HelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_code_reset_3_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHCODERESET4: {
          if ("layout/fragment_v3_launch_code_reset_4_0".equals(tag)) {
            return new FragmentV3LaunchCodeReset4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_code_reset_4 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHEMERGENCY: {
          if ("layout/fragment_v3_launch_emergency_0".equals(tag)) {
            return new FragmentV3LaunchEmergencyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_emergency is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATION: {
          if ("layout/fragment_v3_launch_identification_0".equals(tag)) {
            return new FragmentV3LaunchIdentificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_identification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATIONHELP: {
          if ("layout/fragment_v3_launch_identification_help_0".equals(tag)) {
            return new FragmentV3LaunchIdentificationHelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_identification_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHIDENTIFICATIONTIPS: {
          if ("layout/fragment_v3_launch_identification_tips_0".equals(tag)) {
            return new FragmentV3LaunchIdentificationTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_identification_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHINFORMATIVE: {
          if ("layout/fragment_v3_launch_informative_0".equals(tag)) {
            return new FragmentV3LaunchInformativeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_informative is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LAUNCHSPLASH: {
          if ("layout/fragment_v3_launch_splash_0".equals(tag)) {
            return new FragmentV3LaunchSplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_launch_splash is invalid. Received: " + tag);
        }
        // The address, email and phone editor layouts follow the same pattern: one expected tag,
        // one binding class, otherwise IllegalArgumentException naming the received tag.
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITORADDRESS: {
          if ("layout/fragment_v3_log_customer_data_editor_address_0".equals(tag)) {
            return new FragmentV3LogCustomerDataEditorAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_data_editor_address is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITOREMAIL: {
          if ("layout/fragment_v3_log_customer_data_editor_email_0".equals(tag)) {
            return new FragmentV3LogCustomerDataEditorEmailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_data_editor_email is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDATAEDITORPHONE: {
          if ("layout/fragment_v3_log_customer_data_editor_phone_0".equals(tag)) {
            return new FragmentV3LogCustomerDataEditorPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_data_editor_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDATAMEDIAPICKER: {
          if ("layout/fragment_v3_log_customer_data_media_picker_0".equals(tag)) {
            return new FragmentV3LogCustomerDataMediaPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_data_media_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDATARESULT: {
          if ("layout/fragment_v3_log_customer_data_result_0".equals(tag)) {
            return new FragmentV3LogCustomerDataResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_data_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDATASEARCHCITY: {
          if ("layout/fragment_v3_log_customer_data_search_city_0".equals(tag)) {
            return new FragmentV3LogCustomerDataSearchCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_data_search_city is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDATAUPDATE: {
          if ("layout/fragment_v3_log_customer_data_update_0".equals(tag)) {
            return new FragmentV3LogCustomerDataUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_data_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATMANAGER: {
          if ("layout/fragment_v3_log_customer_demat_manager_0".equals(tag)) {
            return new FragmentV3LogCustomerDematManagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_demat_manager is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATSUBSCRIPTION: {
          if ("layout/fragment_v3_log_customer_demat_subscription_0".equals(tag)) {
            return new FragmentV3LogCustomerDematSubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_demat_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERDEMATSUCCESS: {
          if ("layout/fragment_v3_log_customer_demat_success_0".equals(tag)) {
            return new FragmentV3LogCustomerDematSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_demat_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERKYCREDIRECTION: {
          if ("layout/fragment_v3_log_customer_kyc_redirection_0".equals(tag)) {
            return new FragmentV3LogCustomerKycRedirectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_kyc_redirection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERPASSWORDUPDATE: {
          if ("layout/fragment_v3_log_customer_password_update_0".equals(tag)) {
            return new FragmentV3LogCustomerPasswordUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_password_update is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGCUSTOMERPASSWORDVERIFICATION: {
          if ("layout/fragment_v3_log_customer_password_verification_0".equals(tag)) {
            return new FragmentV3LogCustomerPasswordVerificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_customer_password_verification is invalid. Received: " + tag);
        }
        // This layout's name has no customer segment, and its expected tag mirrors the name
        // exactly, so "layout/fragment_v3_log_customer_demat_unsubscription_0" would not match it.
        case  LAYOUT_FRAGMENTV3LOGDEMATUNSUBSCRIPTION: {
          if ("layout/fragment_v3_log_demat_unsubscription_0".equals(tag)) {
            return new FragmentV3LogDematUnsubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_demat_unsubscription is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSIMULATION: {
          if ("layout/fragment_v3_log_rev_fund_transfer_simulation_0".equals(tag)) {
            return new FragmentV3LogRevFundTransferSimulationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_rev_fund_transfer_simulation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSUCCESS: {
          if ("layout/fragment_v3_log_rev_fund_transfer_success_0".equals(tag)) {
            return new FragmentV3LogRevFundTransferSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_rev_fund_transfer_success is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGREVFUNDTRANSFERSUMMARY: {
          if ("layout/fragment_v3_log_rev_fund_transfer_summary_0".equals(tag)) {
            return new FragmentV3LogRevFundTransferSummaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_rev_fund_transfer_summary is invalid. Received: " + tag);
        }
        // From here through the case for LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONSUCCESS, eleven
        // cases cover the scad authentication layouts; the dialog layouts are bound through the
        // same single-view path as full screens.
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONAUTHENTICATE: {
          if ("layout/fragment_v3_log_scad_authentication_authenticate_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationAuthenticateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_authenticate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYCAPTURE: {
          if ("layout/fragment_v3_log_scad_authentication_dialog_biometry_capture_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationDialogBiometryCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_dialog_biometry_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYDISABLED: {
          if ("layout/fragment_v3_log_scad_authentication_dialog_biometry_disabled_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationDialogBiometryDisabledBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_dialog_biometry_disabled is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGBIOMETRYPREVIEW: {
          if ("layout/fragment_v3_log_scad_authentication_dialog_biometry_preview_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationDialogBiometryPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_dialog_biometry_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGCODERESET: {
          if ("layout/fragment_v3_log_scad_authentication_dialog_code_reset_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationDialogCodeResetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_dialog_code_reset is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGERRORNETWORK: {
          if ("layout/fragment_v3_log_scad_authentication_dialog_error_network_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationDialogErrorNetworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_dialog_error_network is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONDIALOGTRANSACTIONCANCEL: {
          if ("layout/fragment_v3_log_scad_authentication_dialog_transaction_cancel_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationDialogTransactionCancelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_dialog_transaction_cancel is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONEXPIRED: {
          if ("layout/fragment_v3_log_scad_authentication_expired_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationExpiredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_expired is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONLOCKED: {
          if ("layout/fragment_v3_log_scad_authentication_locked_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationLockedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_locked is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONPERMISSIONS: {
          if ("layout/fragment_v3_log_scad_authentication_permissions_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3LOGSCADAUTHENTICATIONSUCCESS: {
          if ("layout/fragment_v3_log_scad_authentication_success_0".equals(tag)) {
            return new FragmentV3LogScadAuthenticationSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_log_scad_authentication_success is invalid. Received: " + tag);
        }
        // The shared biometry and dialog layouts, ids 42 to 46, use the same single-root
        // construction as the launch and log layouts.
        case  LAYOUT_FRAGMENTV3SHAREDBIOMETRYACTIVATION: {
          if ("layout/fragment_v3_shared_biometry_activation_0".equals(tag)) {
            return new FragmentV3SharedBiometryActivationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_shared_biometry_activation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3SHAREDBIOMETRYCAPTURE: {
          if ("layout/fragment_v3_shared_biometry_capture_0".equals(tag)) {
            return new FragmentV3SharedBiometryCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_shared_biometry_capture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3SHAREDBIOMETRYUNREGISTERED: {
          if ("layout/fragment_v3_shared_biometry_unregistered_0".equals(tag)) {
            return new FragmentV3SharedBiometryUnregisteredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_shared_biometry_unregistered is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3SHAREDDIALOGIMAGE: {
          if ("layout/fragment_v3_shared_dialog_image_0".equals(tag)) {
            return new FragmentV3SharedDialogImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_shared_dialog_image is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTV3SHAREDDIALOGREDIRECTIONWEB: {
          if ("layout/fragment_v3_shared_dialog_redirection_web_0".equals(tag)) {
            return new FragmentV3SharedDialogRedirectionWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_v3_shared_dialog_redirection_web is invalid. Received: " + tag);
        }
        // The holder layouts pass the same tag check and produce one binding for each root view
        // handed in.
        case  LAYOUT_HOLDERV3LOGCUSTOMERDATASEARCHCITY: {
          if ("layout/holder_v3_log_customer_data_search_city_0".equals(tag)) {
            return new HolderV3LogCustomerDataSearchCityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_v3_log_customer_data_search_city is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERV3LOGCUSTOMERDATAUPDATEBANKING: {
          if ("layout/holder_v3_log_customer_data_update_banking_0".equals(tag)) {
            return new HolderV3LogCustomerDataUpdateBankingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_v3_log_customer_data_update_banking is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERV3LOGCUSTOMERDEMATMANAGERSUBSCRIBED: {
          if ("layout/holder_v3_log_customer_demat_manager_subscribed_0".equals(tag)) {
            return new HolderV3LogCustomerDematManagerSubscribedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_v3_log_customer_demat_manager_subscribed is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERV3LOGCUSTOMERDEMATMANAGERUNSUBSCRIBED: {
          if ("layout/holder_v3_log_customer_demat_manager_unsubscribed_0".equals(tag)) {
            return new HolderV3LogCustomerDematManagerUnsubscribedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_v3_log_customer_demat_manager_unsubscribed is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERV3LOGCUSTOMERDEMATSUCCESS: {
          if ("layout/holder_v3_log_customer_demat_success_0".equals(tag)) {
            return new HolderV3LogCustomerDematSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_v3_log_customer_demat_success is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERV3LOGCUSTOMERDEMATUNSUBSCRIPTION: {
          if ("layout/holder_v3_log_customer_demat_unsubscription_0".equals(tag)) {
            return new HolderV3LogCustomerDematUnsubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_v3_log_customer_demat_unsubscription is invalid. Received: " + tag);
        }
        case  LAYOUT_HOLDERV3LOGREVFUNDTRANSFERMODALITY: {
          if ("layout/holder_v3_log_rev_fund_transfer_modality_0".equals(tag)) {
            return new HolderV3LogRevFundTransferModalityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for holder_v3_log_rev_fund_transfer_modality is invalid. Received: " + tag);
        }
        // This case wraps the single root in a one-element View array, since the
        // WidgetSeekbarBoundedBindingImpl constructor used here takes a View[]; the multi-view
        // overload checks the same tag on its first view and passes its array to the same
        // constructor.
        case  LAYOUT_WIDGETSEEKBARBOUNDED: {
          if ("layout/widget_seekbar_bounded_0".equals(tag)) {
            return new WidgetSeekbarBoundedBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for widget_seekbar_bounded is invalid. Received: " + tag);
        }
        // The last case; because every local id has a case that returns or throws, control leaves
        // the switch only when the table returned 0 and the block above was skipped.
        case  LAYOUT_WIDGETSTATEINPUTTEXT: {
          if ("layout/widget_state_input_text_0".equals(tag)) {
            return new WidgetStateInputTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_state_input_text is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP; null tells the caller this
    // mapper does not handle that layout.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. Only widget_seekbar_bounded has a case
   * here; any other layout, listed or not, ends at return null. The tag is read from the first
   * view alone, and the whole array goes to the binding constructor.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always has an index
    // to read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same table as the single-view method, so the same rule holds: 0 means the layout is not
    // listed.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining roots in the array are not checked here.
      final Object tag = views[0].getTag();
      // As in the single-view method, a null tag throws before the layout is matched, even for a
      // listed layout that has no case in this switch.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For local ids other than LAYOUT_WIDGETSEEKBARBOUNDED no case matches, and control drops to
      // return null with the tag left unexamined. Example: R.layout.widget_state_input_text maps
      // to 55, a non-null tag passes the null check, no case is 55, and the result is null.
      switch(localizedLayoutId) {
        case  LAYOUT_WIDGETSEEKBARBOUNDED: {
          if ("layout/widget_seekbar_bounded_0".equals(tag)) {
            // The array is passed on as received; no copy is made in this method.
            return new WidgetSeekbarBoundedBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for widget_seekbar_bounded is invalid. Received: " + tag);
        }
      }
    }
    // Null for a null or empty array, an unlisted layout, or a listed layout with no multi-view
    // case.
    return null;
  }

  /**
   * Layout id for a root tag "layout/<name>_0", or 0 when the tag is null or not one of this
   * mapper's layouts.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same result a missed lookup gives below.
    if (tag == null) {
      return 0;
    }
    // sKeys lives in a nested class, so its 55 entries are built the first time this line runs,
    // not when DataBinderMapperImpl loads. Matching is exact string equality:
    // "layout/widget_state_input_text_0" yields R.layout.widget_state_input_text, while the same
    // text without the "_0" suffix yields null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when present, so a miss maps to 0 without a
    // NullPointerException; a hit returns the R.layout id itself, the same kind of value
    // getDataBinder takes as layoutId.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Name of a BR field id; this app declares no bindable variables, so only "_all" (0) exists.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any key without an entry, so every id other than 0 yields
    // null rather than a name.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns a new one-element list on each call, holding a new instance of the base adapters
   * library mapper, so the caller can consult that library's mapper as well as this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The fully qualified name is needed because that class has the same simple name as this one,
    // DataBinderMapperImpl.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
  /**
   * Nested so its table is created on first access from convertBrIdToString rather than when the
   * outer class initializes.
   */
  private static class InnerBrLookup {
    /**
     * Maps int ids to String names; the capacity of 1 fits the one entry put below.
     */
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      // Id 0 is the only entry; convertBrIdToString(0) returns "_all".
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holds the tag-to-layout map read only by getLayoutId; Java initializes a static nested class
   * on its first active use, so the 55 string keys are built only once getLayoutId is called with
   * a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keyed by root tag string, valued by R.layout id. The argument 55 is an initial capacity:
     * HashMap rounds it up to a 64-slot table with a resize threshold of 48 at the default load
     * factor, so filling all 55 entries grows the table once, to 128 slots.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(55);

    static {
      // Each key is "layout/" plus the layout name plus "_0", the same string tested in that
      // layout's switch case; a key spelled differently here would make getLayoutId return 0 for a
      // root that getDataBinder still accepts.
      sKeys.put("layout/fragment_v3_launch_authentication_0", R.layout.fragment_v3_launch_authentication);
      sKeys.put("layout/fragment_v3_launch_authentication_locked_0", R.layout.fragment_v3_launch_authentication_locked);
      sKeys.put("layout/fragment_v3_launch_code_reset_1_0", R.layout.fragment_v3_launch_code_reset_1);
      sKeys.put("layout/fragment_v3_launch_code_reset_2_0", R.layout.fragment_v3_launch_code_reset_2);
      sKeys.put("layout/fragment_v3_launch_code_reset_3_0", R.layout.fragment_v3_launch_code_reset_3);
      sKeys.put("layout/fragment_v3_launch_code_reset_3_help_0", R.layout.fragment_v3_launch_code_reset_3_help);
      sKeys.put("layout/fragment_v3_launch_code_reset_4_0", R.layout.fragment_v3_launch_code_reset_4);
      sKeys.put("layout/fragment_v3_launch_emergency_0", R.layout.fragment_v3_launch_emergency);
      sKeys.put("layout/fragment_v3_launch_identification_0", R.layout.fragment_v3_launch_identification);
      sKeys.put("layout/fragment_v3_launch_identification_help_0", R.layout.fragment_v3_launch_identification_help);
      sKeys.put("layout/fragment_v3_launch_identification_tips_0", R.layout.fragment_v3_launch_identification_tips);
      sKeys.put("layout/fragment_v3_launch_informative_0", R.layout.fragment_v3_launch_informative);
      sKeys.put("layout/fragment_v3_launch_splash_0", R.layout.fragment_v3_launch_splash);
      sKeys.put("layout/fragment_v3_log_customer_data_editor_address_0", R.layout.fragment_v3_log_customer_data_editor_address);
      sKeys.put("layout/fragment_v3_log_customer_data_editor_email_0", R.layout.fragment_v3_log_customer_data_editor_email);
      sKeys.put("layout/fragment_v3_log_customer_data_editor_phone_0", R.layout.fragment_v3_log_customer_data_editor_phone);
      sKeys.put("layout/fragment_v3_log_customer_data_media_picker_0", R.layout.fragment_v3_log_customer_data_media_picker);
      sKeys.put("layout/fragment_v3_log_customer_data_result_0", R.layout.fragment_v3_log_customer_data_result);
      sKeys.put("layout/fragment_v3_log_customer_data_search_city_0", R.layout.fragment_v3_log_customer_data_search_city);
      sKeys.put("layout/fragment_v3_log_customer_data_update_0", R.layout.fragment_v3_log_customer_data_update);
      sKeys.put("layout/fragment_v3_log_customer_demat_manager_0", R.layout.fragment_v3_log_customer_demat_manager);
      sKeys.put("layout/fragment_v3_log_customer_demat_subscription_0", R.layout.fragment_v3_log_customer_demat_subscription);
      sKeys.put("layout/fragment_v3_log_customer_demat_success_0", R.layout.fragment_v3_log_customer_demat_success);
      sKeys.put("layout/fragment_v3_log_customer_kyc_redirection_0", R.layout.fragment_v3_log_customer_kyc_redirection);
      sKeys.put("layout/fragment_v3_log_customer_password_update_0", R.layout.fragment_v3_log_customer_password_update);
      sKeys.put("layout/fragment_v3_log_customer_password_verification_0", R.layout.fragment_v3_log_customer_password_verification);
      sKeys.put("layout/fragment_v3_log_demat_unsubscription_0", R.layout.fragment_v3_log_demat_unsubscription);
      sKeys.put("layout/fragment_v3_log_rev_fund_transfer_simulation_0", R.layout.fragment_v3_log_rev_fund_transfer_simulation);
      sKeys.put("layout/fragment_v3_log_rev_fund_transfer_success_0", R.layout.fragment_v3_log_rev_fund_transfer_success);
      sKeys.put("layout/fragment_v3_log_rev_fund_transfer_summary_0", R.layout.fragment_v3_log_rev_fund_transfer_summary);
      sKeys.put("layout/fragment_v3_log_scad_authentication_authenticate_0", R.layout.fragment_v3_log_scad_authentication_authenticate);
      sKeys.put("layout/fragment_v3_log_scad_authentication_dialog_biometry_capture_0", R.layout.fragment_v3_log_scad_authentication_dialog_biometry_capture);
      sKeys.put("layout/fragment_v3_log_scad_authentication_dialog_biometry_disabled_0", R.layout.fragment_v3_log_scad_authentication_dialog_biometry_disabled);
      sKeys.put("layout/fragment_v3_log_scad_authentication_dialog_biometry_preview_0", R.layout.fragment_v3_log_scad_authentication_dialog_biometry_preview);
      sKeys.put("layout/fragment_v3_log_scad_authentication_dialog_code_reset_0", R.layout.fragment_v3_log_scad_authentication_dialog_code_reset);
      sKeys.put("layout/fragment_v3_log_scad_authentication_dialog_error_network_0", R.layout.fragment_v3_log_scad_authentication_dialog_error_network);
      sKeys.put("layout/fragment_v3_log_scad_authentication_dialog_transaction_cancel_0", R.layout.fragment_v3_log_scad_authentication_dialog_transaction_cancel);
      sKeys.put("layout/fragment_v3_log_scad_authentication_expired_0", R.layout.fragment_v3_log_scad_authentication_expired);
      sKeys.put("layout/fragment_v3_log_scad_authentication_locked_0", R.layout.fragment_v3_log_scad_authentication_locked);
      sKeys.put("layout/fragment_v3_log_scad_authentication_permissions_0", R.layout.fragment_v3_log_scad_authentication_permissions);
      sKeys.put("layout/fragment_v3_log_scad_authentication_success_0", R.layout.fragment_v3_log_scad_authentication_success);
      sKeys.put("layout/fragment_v3_shared_biometry_activation_0", R.layout.fragment_v3_shared_biometry_activation);
      sKeys.put("layout/fragment_v3_shared_biometry_capture_0", R.layout.fragment_v3_shared_biometry_capture);
      sKeys.put("layout/fragment_v3_shared_biometry_unregistered_0", R.layout.fragment_v3_shared_biometry_unregistered);
      sKeys.put("layout/fragment_v3_shared_dialog_image_0", R.layout.fragment_v3_shared_dialog_image);
      sKeys.put("layout/fragment_v3_shared_dialog_redirection_web_0", R.layout.fragment_v3_shared_dialog_redirection_web);
      sKeys.put("layout/holder_v3_log_customer_data_search_city_0", R.layout.holder_v3_log_customer_data_search_city);
      sKeys.put("layout/holder_v3_log_customer_data_update_banking_0", R.layout.holder_v3_log_customer_data_update_banking);
      sKeys.put("layout/holder_v3_log_customer_demat_manager_subscribed_0", R.layout.holder_v3_log_customer_demat_manager_subscribed);
      sKeys.put("layout/holder_v3_log_customer_demat_manager_unsubscribed_0", R.layout.holder_v3_log_customer_demat_manager_unsubscribed);
      sKeys.put("layout/holder_v3_log_customer_demat_success_0", R.layout.holder_v3_log_customer_demat_success);
      sKeys.put("layout/holder_v3_log_customer_demat_unsubscription_0", R.layout.holder_v3_log_customer_demat_unsubscription);
      sKeys.put("layout/holder_v3_log_rev_fund_transfer_modality_0", R.layout.holder_v3_log_rev_fund_transfer_modality);
      // The seekbar widget appears here like every other layout; the tag map does not distinguish
      // single-root from multi-root layouts.
      sKeys.put("layout/widget_seekbar_bounded_0", R.layout.widget_seekbar_bounded);
      // Last of the 55 entries; the map holds one key per switch case, in the same order as the
      // constants.
      sKeys.put("layout/widget_state_input_text_0", R.layout.widget_state_input_text);
    }
  }
}
