/*
 * Shows a four-digit pincode as four image indicators, lighting one more indicator for each digit
 * held in value. Digits come in through appendDigit and clear resets them, and both repaint the
 * indicators. The constructor inflates the layout and binds the views first, so that the initial
 * repaint finds them.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import fr.selmevo.android.R;

public class ScadPincodeText extends LinearLayout {

    @Bind(R.id.iv_key_1)
    ImageView ivKey1;
    @Bind(R.id.iv_key_2)
    ImageView ivKey2;
    @Bind(R.id.iv_key_3)
    ImageView ivKey3;
    @Bind(R.id.iv_key_4)
    ImageView ivKey4;

    /**
     * Digits typed so far; it starts empty, so the first repaint shows every indicator off.
     */
    private String value = "";

    public ScadPincodeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_scad_pincode, this);
        ButterKnife.bind(this);
        updateIndicators();
    }

    /**
     * This function change the indicators based on current value of the pincode
     * @return true if the pincode is complete; false otherwise
     */
    private boolean updateIndicators() {
        // Image level 1 marks a filled slot and 0 an empty one. For example, value "12" lights
        // ivKey1 and ivKey2 only. The default branch covers the empty value.
        switch (value.length()) {
            case 4:
                ivKey1.setImageLevel(1);
                ivKey2.setImageLevel(1);
                ivKey3.setImageLevel(1);
                ivKey4.setImageLevel(1);
                return true;
            case 3:
                ivKey1.setImageLevel(1);
                ivKey2.setImageLevel(1);
                ivKey3.setImageLevel(1);
                ivKey4.setImageLevel(0);
                return false;
            case 2:
                ivKey1.setImageLevel(1);
                ivKey2.setImageLevel(1);
                ivKey3.setImageLevel(0);
                ivKey4.setImageLevel(0);
                return false;
            case 1:
                ivKey1.setImageLevel(1);
                ivKey2.setImageLevel(0);
                ivKey3.setImageLevel(0);
                ivKey4.setImageLevel(0);
                return false;
            default:
                ivKey1.setImageLevel(0);
                ivKey2.setImageLevel(0);
                ivKey3.setImageLevel(0);
                ivKey4.setImageLevel(0);
                return false;
        }
    }

    public void clear() {
        this.value = "";
        updateIndicators();
    }

    /**
     * Appends without checking length or content; the result is true only once the value holds
     * exactly four characters.
     */
    public boolean appendDigit(String digit) {
        this.value += digit;
        return updateIndicators();
    }

    public String getValue() {
        return value;
    }
}
