/*
 * Turns taps on a numeric keypad into listener callbacks: digit keys report their digit as a
 * one-character string and the delete key reports onDelete. Each tap is first logged through
 * CrashlyticsUtil with the tapped view's id and then dispatched. The listener is supplied
 * separately through setListener.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

public class ScadKeyboard extends ConstraintLayout {

    /**
     * Must be set through setListener before the first tap, because the handler calls it without a
     * null check and a tap while it is null throws NullPointerException.
     */
    private ScadKeyboardListener listener;

    public ScadKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_scad_keyboard, this);
        ButterKnife.bind(this);

    }

    @OnClick({
            R.id.tv_key_0,
            R.id.tv_key_1,
            R.id.tv_key_2,
            R.id.tv_key_3,
            R.id.tv_key_4,
            R.id.tv_key_5,
            R.id.tv_key_6,
            R.id.tv_key_7,
            R.id.tv_key_8,
            R.id.tv_key_9,
            R.id.tv_key_delete})
    public void onClickToKeyboardButton(View v) {
        // Logging comes before the switch, so it runs for every tap routed here, including ids the
        // switch ignores, and has already happened if the listener call then fails.
        CrashlyticsUtil.logClick(getResources(), v.getId());
        switch (v.getId()) {
            case R.id.tv_key_0:
                listener.onDigit("0");
                break;
            case R.id.tv_key_1:
                listener.onDigit("1");
                break;
            case R.id.tv_key_2:
                listener.onDigit("2");
                break;
            case R.id.tv_key_3:
                listener.onDigit("3");
                break;
            case R.id.tv_key_4:
                listener.onDigit("4");
                break;
            case R.id.tv_key_5:
                listener.onDigit("5");
                break;
            case R.id.tv_key_6:
                listener.onDigit("6");
                break;
            case R.id.tv_key_7:
                listener.onDigit("7");
                break;
            case R.id.tv_key_8:
                listener.onDigit("8");
                break;
            case R.id.tv_key_9:
                listener.onDigit("9");
                break;
            case R.id.tv_key_delete:
                listener.onDelete();
                break;
            // Ids outside the eleven keys are logged but otherwise ignored.
            default:
                break;
        }
    }

    public void setListener(ScadKeyboardListener listener) {
        this.listener = listener;
    }


    public interface ScadKeyboardListener {
        void onDigit(String value);
        void onDelete();
    }

}
