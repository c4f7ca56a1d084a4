/*
 * Builds styled text by appending pieces and attaching spans to the range each piece occupies. The
 * chaining appends return this. The flag field decides how spans set through the private setSpan
 * expand when text is later inserted at their edges.
 */
package fr.selmevo.android.v3.util.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannableStringBuilder;

/**
 * SpannableStringBuilder that appends text together with the spans covering it (the API of the
 * open-source "Spanny"): {@code new Spanny("12", new StyleSpan(BOLD)).append(" €")}.
 */
public class Spanny extends SpannableStringBuilder {

    /**
     * Field initializers run before the constructor body, so the spanning constructor already sees
     * this default.
     */
    private int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public Spanny() {
        super("");
    }

    public Spanny(CharSequence text) {
        super(text);
    }

    /**
     * Every span covers the whole initial text.
     */
    public Spanny(CharSequence text, Object... spans) {
        super(text);
        for (Object span : spans) {
            setSpan(span, 0, length());
        }
    }

    /**
     * Appends text, each span covering just the appended part.
     */
    public Spanny append(CharSequence text, Object... spans) {
        append(text);
        for (Object span : spans) {
            // The appended part is the last text.length() characters: "12" followed by " €" puts
            // the span on 2 to 4.
            setSpan(span, length() - text.length(), length());
        }
        return this;
    }

    @Override
    public Spanny append(CharSequence text) {
        super.append(text);
        return this;
    }

    /**
     * Flag used for the spans set from now on (SPAN_EXCLUSIVE_EXCLUSIVE by default).
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    private void setSpan(Object span, int start, int end) {
        setSpan(span, start, end, flag);
    }

    /**
     * A SpannableString of text with every span covering all of it.
     */
    public static SpannableString spanText(CharSequence text, Object... spans) {
        SpannableString spannableString = new SpannableString(text);
        for (Object span : spans) {
            // Always SPAN_EXCLUSIVE_EXCLUSIVE: being static, this method cannot see any instance's
            // flag.
            spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
