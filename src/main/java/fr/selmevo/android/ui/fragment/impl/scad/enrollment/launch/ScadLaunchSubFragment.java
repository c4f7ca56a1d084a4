/*
 * Shows one tutorial page of the launch pager. The page index arrives as an argument, is read back
 * into fragmentType, and selects the title, image and text to show. newInstance only builds the
 * argument Bundle; the caller creates the fragment and sets the Bundle, as the adapter in
 * ScadLaunchFragment does.
 */
package fr.selmevo.android.ui.fragment.impl.scad.enrollment.launch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.f2prateek.dart.Dart;

import fr.selmevo.android.R;

public class ScadLaunchSubFragment extends Fragment {

	/**
	 * Type of the sub fragment (0 to 2), selecting the title, image and text to display.
	 */
	int fragmentType;

	//Argument key holding the fragment type
	static final String ARG_FRAGMENT_TYPE = "evar1";

	@Bind(R.id.tv_title) TextView tiTitle;
	@Bind(R.id.iv_main) ImageView ivMain;
	@Bind(R.id.tv_main_short) TextView tvMainShort;
	@Bind(R.id.tv_main_long) TextView tvMainLong;

	/**
	 * Creates and returns the arguments for a sub fragment of the given type.
	 */
	public static Bundle newInstance(int fragmentType) {
		Bundle args = new Bundle();
		// This key must match the one the extra injector reads, or onViewCreated throws because
		// the extra is missing.
		args.putInt(ARG_FRAGMENT_TYPE, fragmentType);
		return args;
	}

	@Override public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Arguments are injected and views are bound before the switch, because the switch reads
		// fragmentType and writes to the views.
		Dart.inject(this, getArguments());
		ButterKnife.bind(this, view);
		switch (fragmentType) {
			case 0:
				tiTitle.setText(R.string.scad_enroll_launch_label_title_1);
				ivMain.setImageResource(R.drawable.ic_scad_security);
				// Page 0 fills tvMainLong while pages 1 and 2 fill tvMainShort. The text view that
				// is not set keeps whatever the layout gives it.
				tvMainLong.setText(R.string.scad_enroll_launch_label_main_1);
				break;
			case 1:
				tiTitle.setText(R.string.scad_enroll_launch_label_title_2);
				ivMain.setImageResource(R.drawable.ic_scad_phone_check);
				tvMainShort.setText(R.string.scad_enroll_launch_label_main_2);
				break;
			case 2:
				tiTitle.setText(R.string.scad_enroll_launch_label_title_3);
				ivMain.setImageResource(R.drawable.ic_scad_clock);
				tvMainShort.setText(R.string.scad_enroll_launch_label_main_3);
				break;
			default:
				throw new IllegalArgumentException(
						"Should not happen : Invalid fragment type : " + fragmentType);
		}
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scad_launch_sub, container, false);
	}

}
