/*
 * Shows a six-slot code with one character per TextView, filled from left to right. A slot counts
 * as empty only while its text equals the global_number_hyphen string: clear writes that string
 * into all six, appendDigit writes into the first slot still holding it, and getValue joins the
 * six texts in order.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ScadOtpText extends LinearLayout {

    @Bind(R.id.tv_key_1)
    TextView tvKey1;
    @Bind(R.id.tv_key_2)
    TextView tvKey2;
    @Bind(R.id.tv_key_3)
    TextView tvKey3;
    @Bind(R.id.tv_key_4)
    TextView tvKey4;
    @Bind(R.id.tv_key_5)
    TextView tvKey5;
    @Bind(R.id.tv_key_6)
    TextView tvKey6;

    public ScadOtpText(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_scad_otp, this);
        ButterKnife.bind(this);

    }

    public void clear() {
        String sign = getResources().getString(R.string.global_number_hyphen);
        tvKey6.setText(sign);
        tvKey5.setText(sign);
        tvKey4.setText(sign);
        tvKey3.setText(sign);
        tvKey2.setText(sign);
        tvKey1.setText(sign);
    }

    // fills the first empty slot; returns true once the last slot is written
    public boolean appendDigit(String digit) {
        String sign = getResources().getString(R.string.global_number_hyphen);
        // For example, after clear and three appends, slots 1 to 3 hold digits, so the fourth call
        // fails the first three tests and writes slot 4, returning false.
        if (sign.equals(tvKey1.getText().toString())) {
            tvKey1.setText(digit);
            return false;
        } else if (sign.equals(tvKey2.getText().toString())) {
            tvKey2.setText(digit);
            return false;
        } else if (sign.equals(tvKey3.getText().toString())) {
            tvKey3.setText(digit);
            return false;
        } else if (sign.equals(tvKey4.getText().toString())) {
            tvKey4.setText(digit);
            return false;
        }  else if (sign.equals(tvKey5.getText().toString())) {
            tvKey5.setText(digit);
            return false;
        }
        // Reached once slots 1 to 5 are filled, whatever slot 6 holds, so further calls keep
        // overwriting slot 6 and return true again.
        tvKey6.setText(digit);
        return true;
    }

    public String getValue() {
        // Empty slots contribute the hyphen string, so a partly filled code does not come back as
        // digits only.
        return tvKey1.getText().toString() + tvKey2.getText().toString() + tvKey3.getText().toString()
                + tvKey4.getText().toString() + tvKey5.getText().toString() + tvKey6.getText().toString() ;
    }


}
