/*
 * Shows a preferences screen with a notification switch and links to settings, help and code
 * recovery. onResume sets the switch from whether the system allows notifications for the app,
 * then logs the page. Turning the switch on navigates to push settings. The reset-code item opens
 * a custom dialog: its OK button finishes the current activity and starts EnrollmentActivity, and
 * its cancel button only closes the dialog. Each click handler logs the clicked id before acting.
 */
package fr.selmevo.android.ui.fragment.impl.scad.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import butterknife.Bind;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.ui.activity.impl.scad.EnrollmentActivity;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadPreferencesFragment extends AbstractAuthFragment {

   @Bind(R.id.linearLayout_notification)
   LinearLayout linearLayoutNotification;

   @Bind(R.id.notifications_enabled)
   Switch notificationsEnabled;

   @Bind(R.id.toolbar_logo)
   ImageView toolbarLogo;

   @Bind(R.id.toolbar_title)
   TextView toolbarTitle;

   @OnClick(R.id.back_navigation)
   public void back() {
      CrashlyticsUtil.logClick(getResources(), R.id.back_navigation);
      popBackStack();
   }

   @OnClick(R.id.notifications_enabled)
   public void enableNotifications() {

      CrashlyticsUtil.logClick(getResources(), R.id.notifications_enabled);

      // isChecked gives the state after the tap, so only a switch that was just turned on
      // navigates. Turning it off does nothing beyond the logged click, and the next onResume sets
      // it from the system value again.
      if(notificationsEnabled.isChecked()) {
         EulerianHelper.sendLoggedPage(true, "securicle_activation_notifications");
         navigateWithDirections(ScadPreferencesFragmentDirections.actionToPushSettings());
      }
   }

   @OnClick(R.id.linearLayout_faq)
   public void faq() {
      CrashlyticsUtil.logClick(getResources(), R.id.linearLayout_faq);
      navigateWithDirections(ScadPreferencesFragmentDirections.actionToFaq());
   }

   @Override
   public void onResume() {
      super.onResume();

      // Update the toolbar & somes views
      refreshNotificationState();

      EulerianHelper.sendLoggedPage(true, "securicle_preferences");
   }

   @OnClick(R.id.linearLayout_params)
   public void operationsSettings() {
      CrashlyticsUtil.logClick(getResources(), R.id.linearLayout_params);
      navigateWithDirections(ScadPreferencesFragmentDirections.actionToSettings());
   }

   @OnClick(R.id.linearLayout_reset_code)
   public void recoverSecuriCleCode() {

      CrashlyticsUtil.logClick(getResources(), R.id.linearLayout_reset_code);

      EulerianHelper.sendLoggedPage(true, "securicle_preferences_changer_code_ou_oubli");

      // Inflated with a null parent, so the root layout params of dialog_scad_forgot are not
      // applied; the AlertDialog supplies the container.
      View dialogView = getLayoutInflater().inflate(R.layout.dialog_scad_forgot, null);

      AlertDialog alert = new AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .create();

      // The buttons belong to the custom view rather than to the dialog, so their listeners are
      // set by hand and each handler dismisses the dialog itself.
      dialogView.findViewById(R.id.action_ok).setOnClickListener(v -> onForgotCodeConfirmed(alert, v));
      dialogView.findViewById(R.id.action_cancel).setOnClickListener(v -> onForgotCodeCancelled(alert, v));

      alert.show();
   }

   private void onForgotCodeConfirmed(AlertDialog alert, View v){
      CrashlyticsUtil.logClick(getResources(), v.getId());
      EulerianHelper.sendLoggedPage(true, "securicle_code_oublie");
      // finish only schedules the activity's end, so requireContext and startActivity on the next
      // line still work.
      requireActivity().finish();
      startActivity(EnrollmentActivity.createIntent(requireContext(), true));
      alert.dismiss();
   }

   private void onForgotCodeCancelled(AlertDialog alert, View v){
      CrashlyticsUtil.logClick(getResources(), v.getId());
      alert.dismiss();
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_scad_preferences, container, false);
   }

   private void refreshNotificationState(){
      // Update the toolbar & somes views
      toolbarLogo.setVisibility(View.INVISIBLE);
      toolbarTitle.setText(R.string.preferences_securicle_msg);

      // When the system reports notifications enabled, the switch is checked and the notification
      // layout is set GONE.
      notificationsEnabled.setChecked(NotificationManagerCompat.from(getActivity()).areNotificationsEnabled());

      if(NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()){
         linearLayoutNotification.setVisibility(View.GONE);
      }
   }
}
