/*
 * Stand-in for androidx.percentlayout:percentlayout: the registry does not serve it. The project
 * uses it as a plain RelativeLayout (no percentage attributes), which is what this is.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    /**
     * The only constructor; the library's one- and three-argument constructors are absent.
     */
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
