/*
 * Drives the first enrollment screen: a three-page tutorial pager, followed by an enrollment
 * request. Each page selection goes through the page callback into applyTutorialState, which
 * replays MotionLayout transitions and toggles which action buttons are shown, and then updates
 * currentPosition. Button taps either advance the pager or call askForEnrollment. askForEnrollment
 * chooses between the support screen, the permission screen and submitTransaction, which creates
 * the remote transaction and navigates according to its result.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import fr.selmevo.android.R;
import fr.selmevo.android.analytics.eulerian.EulerianHelper;
import fr.selmevo.android.network.NetworkUtils;
import fr.selmevo.android.network.api.DynamicAuthProvider;
import fr.selmevo.android.network.api.model.ApiError;
import fr.selmevo.android.ui.fragment.impl.scad.enrollment.AbstractEnrollFragment;
import fr.selmevo.android.ui.fragment.impl.scad.shared.permission.ScadPermission1Fragment;
import fr.selmevo.android.util.ui.CrashlyticsUtil;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionBody;
import fr.selmevo.android.v3.data.remote.api.advanced_auth.dto.PostAATransactionResponse;
import fr.selmevo.android.v3.util.provider.PermissionProvider;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScadLaunchFragment extends AbstractEnrollFragment {

	@Bind(R.id.pager_main) ViewPager2 pagerMain;
	@Bind(R.id.action_main_1) View actionMain1;
	@Bind(R.id.action_main_2) View actionMain2;
	@Bind(R.id.action_sub) View actionSub;
	@Bind(R.id.view_motion) MotionLayout viewMotion;

	/**
	 * Current position of the viewPager
	 */
	private int currentPosition = 0;

	/**
	 * Submits the transaction to enroll.
	 * If successful, stores the remote transaction and navigates to the first transient screen.
	 */
	private void submitTransaction() {
		// The dialog stays up until onNext or onError dismisses it, and every branch dismisses it
		// before navigating.
		showLoadingDialog(getResources().getColor(R.color.btn_alert));
		// The request runs on the io scheduler, and its result is delivered on the main thread
		// because the callbacks touch dialogs and navigation. The subscription is kept in the
		// inherited subscriptions holder.
		subscriptions.add(DynamicAuthProvider.getApi().createTransaction(PostAATransactionBody.createEnrollment(customerId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<PostAATransactionResponse>() {
					@Override public void onNext(PostAATransactionResponse response) {
						dismissLoadingDialog();
						// A missing body or transaction counts as a server failure. On success the
						// listener state is reset before the new transaction is stored, so later
						// screens see only this transaction's data.
						if ((response != null) && (response.getTransaction() != null)) {
							enrollmentListener.resetState();
							enrollmentListener.setTransactionData(response.getTransaction());
							navigateWithDirections(ScadLaunchFragmentDirections.toTransient1());
						}
						else {
							navigateTo(R.id.action_global_scadErrorServerFragment);
						}
					}

					@Override public void onCompleted() {
					}

					@Override public void onError(Throwable e) {
						dismissLoadingDialog();
						if (NetworkUtils.isNetworkException(e)) {
							// The retry goes back through askForEnrollment, so the support and
							// permission checks run again before a new transaction is submitted.
							showNetworkErrorDialog(this::retryEnrollment, true);
						}
						else {
							ApiError error = DynamicAuthProvider.parseApiError(e);
							// Only the code CE401_CACHE_LOCKED leads to the locked screen. An
							// error that cannot be parsed (null) or any other code falls through
							// to the generic server error.
							if ((error != null) && ("CE401_CACHE_LOCKED".equals(error.getCode()))) {
								navigateWithDirections(ScadLaunchFragmentDirections.toLocked());
							}
							else {
								//Display general error
								navigateTo(R.id.action_global_scadErrorServerFragment);
							}
						}
					}

					private void retryEnrollment() {
						askForEnrollment();
					}

				}));
	}

	/**
	 * Called with the newly selected page and the previous one. Pages 0 and 1 share
	 * transition_0_1, and pages 1 and 2 share transition_1_2, so the direction comes from running
	 * to the start or the end. For example, going from page 2 back to 1 runs transition_1_2 to its
	 * start and restores the page 0 and 1 buttons.
	 */
	private void applyTutorialState(int newPosition, int oldPosition) {
		switch (newPosition) {
			case 0:
				EulerianHelper.sendPageView(true, "enrollement_tuto_1", "1");
				// When the old position is also 0, for example on the first selection of page 0,
				// no transition runs.
				if (oldPosition != 0) {
					//Coming back from another page
					viewMotion.setTransition(R.id.transition_0_1);
					viewMotion.transitionToStart();
				}
				break;
			case 1:
				EulerianHelper.sendPageView(true, "enrollement_tuto_2", "2");
				if (oldPosition == 0) {
					//Coming from the first page
					viewMotion.setTransition(R.id.transition_0_1);
					viewMotion.transitionToEnd();
				}
				else {
					//Coming back from the last page
					viewMotion.setTransition(R.id.transition_1_2);
					viewMotion.transitionToStart();

					actionMain1.setVisibility(View.VISIBLE);
					actionSub.setVisibility(View.VISIBLE);
					actionMain2.setVisibility(View.INVISIBLE);
				}
				break;
			case 2:
				EulerianHelper.sendPageView(true, "enrollement_tuto_3", "3");
				viewMotion.setTransition(R.id.transition_1_2);
				viewMotion.transitionToEnd();

				actionMain1.setVisibility(View.INVISIBLE);
				actionSub.setVisibility(View.INVISIBLE);
				actionMain2.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Asks the user for enrollment.
	 * Goes to the support screen if support is unavailable, to the permission screen if the
	 * permission is missing, and otherwise starts the effective enrollment process.
	 */
	void askForEnrollment() {
		//Check support availability
		if ((enrollmentListener.getEnrollmentData() != null) && (Boolean.FALSE.equals(enrollmentListener.getEnrollmentData().isAvailable()))) {
			// Only an explicit FALSE from isAvailable leads to the support screen. Null enrollment
			// data or a null availability falls through to the permission check.
			navigateWithDirections(ScadLaunchFragmentDirections.toSupport(true));
		}
		//Check & ask permission
		else if (!PermissionProvider.hasPhoneStatePermission(requireContext())) {
			// If the phone state permission is missing, the first permission screen opens with
			// source tag src_1 in its arguments.
			navigateWithArgs(R.id.gotoPermission1, ScadPermission1Fragment.createArguments("src_1"));
		}
		else {
			submitTransaction();
		}
	}

	@OnClick({R.id.action_main_2, R.id.action_sub}) void askForEnrollmentOnClick(View view) {
		CrashlyticsUtil.logClick(view);
		askForEnrollment();
	}

	@OnClick(R.id.action_main_1) void handleMainAction1() {
		CrashlyticsUtil.logClick(getResources(), R.id.action_main_1);
		// Each tap moves one page: from 0 to 1, from 1 to 2, and only on page 2 does it start
		// enrollment. A position outside 0 to 2 throws.
		switch (currentPosition) {
			case 0:
				pagerMain.setCurrentItem(1);
				break;
			case 1:
				pagerMain.setCurrentItem(2);
				break;
			case 2:
				askForEnrollment();
				break;
			default:
				throw new IllegalArgumentException(
						"Should not happen. Invalid position : " + currentPosition);
		}
	}

	@OnLongClick({R.id.action_main_1, R.id.action_main_2}) boolean skipEnroll() {
		return true;
	}

	@Override public void onResume() {
		super.onResume();
		// The flag is cleared before asking, so a later resume does not repeat the request unless
		// the flag is set again.
		if (enrollmentListener.isEnrollRequired()) {
			enrollmentListener.setEnrollRequired(false);
			askForEnrollment();
		}
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter reports three pages and builds a fresh ScadLaunchSubFragment for each
		// position, passing the position as its type. This matches the 0 to 2 range the sub
		// fragment accepts.
		pagerMain.setAdapter(new FragmentStateAdapter(this) {
			@Override public int getItemCount() {
				return 3;
			}

			@NonNull @Override public Fragment createFragment(int position) {
				Fragment fragment = new ScadLaunchSubFragment();
				fragment.setArguments(ScadLaunchSubFragment.newInstance(position));
				return fragment;
			}
		});
		pagerMain.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
			@Override public void onPageSelected(int position) {
				// This call must come before currentPosition is overwritten, because
				// applyTutorialState needs the previous page to pick the transition direction.
				applyTutorialState(position, currentPosition);
				currentPosition = position;
			}
		});
		//Ensure main is initially visible
		actionMain1.setVisibility(View.VISIBLE);
		actionSub.setVisibility(View.VISIBLE);
		actionMain2.setVisibility(View.INVISIBLE);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scad_launch, container, false);
	}

}
