/*
 * Numeric entry pad whose ten digit buttons show the digits in a random order; it collects up to
 * six digits and shows progress on six bullet images. The constructor shuffles the key codes, then
 * inflates and binds the layout and labels each button from its code. A tap maps the button's list
 * position to its shuffled key code and passes it to handleKey. handleKey edits enteredValue,
 * notifies the listener and repaints the bullets.
 */
package fr.selmevo.android.ui.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import fr.selmevo.android.R;
import fr.selmevo.android.util.ui.ButterKnifeUtil;
import fr.selmevo.android.util.ui.CrashlyticsUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static android.view.KeyEvent.KEYCODE_0;
import static android.view.KeyEvent.KEYCODE_1;
import static android.view.KeyEvent.KEYCODE_2;
import static android.view.KeyEvent.KEYCODE_3;
import static android.view.KeyEvent.KEYCODE_4;
import static android.view.KeyEvent.KEYCODE_5;
import static android.view.KeyEvent.KEYCODE_6;
import static android.view.KeyEvent.KEYCODE_7;
import static android.view.KeyEvent.KEYCODE_8;
import static android.view.KeyEvent.KEYCODE_9;
import static android.view.KeyEvent.KEYCODE_DEL;

@Deprecated
public class ShuffledKeyboard extends LinearLayout {

    /**
     * Key codes in digit order 0 to 9. They are boxed so that Arrays.asList yields a shuffleable
     * list of ten elements.
     */
    private static final Integer[] DIGITS = {KEYCODE_0, KEYCODE_1, KEYCODE_2, KEYCODE_3, KEYCODE_4, KEYCODE_5, KEYCODE_6, KEYCODE_7, KEYCODE_8, KEYCODE_9};

    @Bind({R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3, R.id.keyboard_key_4, R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7, R.id.keyboard_key_8, R.id.keyboard_key_9})
    public List<TextView> buttonList;
    @Bind({R.id.keyboard_bullet_1, R.id.keyboard_bullet_2, R.id.keyboard_bullet_3, R.id.keyboard_bullet_4, R.id.keyboard_bullet_5, R.id.keyboard_bullet_6})
    public List<ImageView> bulletList;

    private Context context;

    /**
     * Maps each digit key code back to its digit; used both for drawing labels and by handleKey
     * when appending.
     */
    private final static SparseIntArray keyCodeToDigit;

    static {
        keyCodeToDigit = new SparseIntArray();
        keyCodeToDigit.append(KEYCODE_0, 0);
        keyCodeToDigit.append(KEYCODE_1, 1);
        keyCodeToDigit.append(KEYCODE_2, 2);
        keyCodeToDigit.append(KEYCODE_3, 3);
        keyCodeToDigit.append(KEYCODE_4, 4);
        keyCodeToDigit.append(KEYCODE_5, 5);
        keyCodeToDigit.append(KEYCODE_6, 6);
        keyCodeToDigit.append(KEYCODE_7, 7);
        keyCodeToDigit.append(KEYCODE_8, 8);
        keyCodeToDigit.append(KEYCODE_9, 9);
    }

    /**
     * Slot i holds the key code bound to buttonList entry i. It is filled once in the constructor,
     * so the layout stays fixed for the life of the view.
     */
    private final Integer[] shuffledKeyCodes = new Integer[10];

    private String enteredValue = "";

    public ShuffledKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Shuffling must come first, because setupView reads the stored context and labels the
        // buttons from shuffledKeyCodes.
        shuffleKeys(context);
        setupView();
    }

    private void refreshButtonLabels() {
        // Labels are written only when there are exactly ten buttons, and a lookup result of -1
        // skips a code missing from the map. For example, if slot 0 holds KEYCODE_7,
        // keyboard_key_0 shows "7".
        if (buttonList.size() == shuffledKeyCodes.length) {
            for (int i = 0; i < shuffledKeyCodes.length; i++) {
                int keyCode = shuffledKeyCodes[i];
                if (keyCodeToDigit.get(keyCode, -1) != -1) {
                    buttonList.get(i).setText(String.valueOf(keyCodeToDigit.get(keyCode)));
                }
            }
        }
    }


    /**
     * This function stores the context and shuffles the shuffledKeyCodes
     */

    private void shuffleKeys(Context context) {
        this.context = context;
        // Shuffling a copy leaves the static DIGITS array untouched. Because the sizes match,
        // toArray then fills the existing ten-slot array.
        List<Integer> intList = new ArrayList<Integer>(Arrays.asList(DIGITS));
        Collections.shuffle(intList, new SecureRandom());
        intList.toArray(shuffledKeyCodes);
    }

    /**
     * This method inflate the view, bind views, and refreshButtonLabels
     */
    private void setupView() {
        LayoutInflater.from(context).inflate(R.layout.view_keyboard, this);
        ButterKnife.bind(this);
        refreshButtonLabels();
    }

    /**
     * Find every bullet and apply the image level depending on the size of enteredValue
     */
    private void updateBullets() {
        if (bulletList != null) {
            // Every bullet is reset first so that a deletion also turns off the bullet past the
            // new length. Then the first length bullets are lit; for example, three digits light
            // bullets 1 to 3.
            ButterKnife.apply(bulletList, ButterKnifeUtil.IMAGE_LEVEL, 0);
            for (int i = 0; i < enteredValue.length(); i++) {
                bulletList.get(i).setImageLevel(1);
            }
        }
    }
    /**
     * This function is to reset enteredValue also update the UI with updateBullets function
     */
    public void clear() {
        enteredValue = "";
        updateBullets();
    }

    /**
     * This function is used to handle the key that the user tapped
     *
     * @param keyCode key code of the key tapped
     */
    public void handleKey(int keyCode) {
        // Delete on an empty value changes nothing, and a digit past the sixth is ignored. Both
        // cases still reach onPasswordChanged and the repaint below.
        if (keyCode == KEYCODE_DEL && enteredValue.length() > 0) {
            enteredValue = enteredValue.substring(0, enteredValue.length() - 1);
        } else if (!(keyCode == KEYCODE_DEL)) {
            if (enteredValue.length() < 6) {
                enteredValue = enteredValue + keyCodeToDigit.get(keyCode);
                // The completion callback fires on the sixth digit, before onPasswordChanged and
                // before the bullets are redrawn.
                if (enteredValue.length() == 6) {
                    listener.onPasswordComplete(enteredValue);
                }
            }
        }
        listener.onPasswordChanged();
        updateBullets();
    }

    @OnClick({R.id.keyboard_key_0, R.id.keyboard_key_1, R.id.keyboard_key_2, R.id.keyboard_key_3, R.id.keyboard_key_4, R.id.keyboard_key_5, R.id.keyboard_key_6, R.id.keyboard_key_7, R.id.keyboard_key_8, R.id.keyboard_key_9})
    public void onClickToKeyboardButton(View view) {
        CrashlyticsUtil.logClick(view);
        // The list position of the tapped view picks its shuffled key code; a view not in
        // buttonList gives -1 and is ignored.
        int index = buttonList.indexOf(view);
        if (index >= 0 && index < shuffledKeyCodes.length) {
            handleKey(shuffledKeyCodes[index]);
        }
    }

    @OnClick(R.id.keyboard_key_delete)
    public void onClickToDeleteButton(View view) {
        CrashlyticsUtil.logClick(view);
        handleKey(KEYCODE_DEL);
    }

    /**
     * Getters/Setters
     */

    public String getValue() {
        return enteredValue;
    }

    private OnPasswordEventListener listener;

    public void setOnPasswordEventListener(OnPasswordEventListener listener) {
        this.listener = listener;
    }


    public interface OnPasswordEventListener {
        void onPasswordComplete(String password);
        void onPasswordChanged();
    }

}
