/*
 * Describes one tutorial screen as resource ids for an icon, a background and a title, plus a
 * scroll offset. The class is parcelable so pages can be passed between Android components. The
 * write and read methods use one fixed field order. Four shared presets cover the standard pages.
 */
package fr.selmevo.android.data.constants;

import android.os.Parcel;
import android.os.Parcelable;

import fr.selmevo.android.R;

/**
 * Class containing an image for a tutorial page backgrounds.
 */
public class TutorialPage implements Parcelable {

    private int iconResId;
    private int backgroundResId;
    private int titleResId;
    /**
     * Defaults to 0 through the three-argument constructor; arrowPage is the only preset that sets
     * a non-zero value.
     */
    private int scrollOffset;

    /**
     * Shared static presets, so changing one affects every user of it.
     */
    public static final TutorialPage burgerPage = new TutorialPage(R.drawable.tutorial_ic_burger, R.drawable.tutorial_background_burger, R.string.tutorial_burger);
    public static final TutorialPage tablayoutPage = new TutorialPage(R.drawable.tutorial_ic_swipe, R.drawable.tutorial_background_tablayout, R.string.tutorial_tablayout);
    public static final TutorialPage actionsPage = new TutorialPage(R.drawable.tutorial_ic_add, R.drawable.tutorial_background_add, R.string.tutorial_actions);
    public static final TutorialPage arrowPage = new TutorialPage(R.drawable.tutorial_ic_scroll, R.drawable.tutorial_background_scroll, R.string.tutorial_arrow, 50);

    public TutorialPage(int iconResId, int backgroundResId, int titleResId) {
        this(iconResId, backgroundResId, titleResId, 0);
    }

    public TutorialPage(int iconResId, int backgroundResId, int titleResId, int scrollOffset) {
        this.iconResId = iconResId;
        this.backgroundResId = backgroundResId;
        this.titleResId = titleResId;
        this.scrollOffset = scrollOffset;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is icon, background, title, scroll offset; the Parcel constructor reads in
        // exactly this order, so both sides must change together.
        dest.writeInt(this.iconResId);
        dest.writeInt(this.backgroundResId);
        dest.writeInt(this.titleResId);
        dest.writeInt(this.scrollOffset);
    }

    protected TutorialPage(Parcel in) {
        this.iconResId = in.readInt();
        this.backgroundResId = in.readInt();
        this.titleResId = in.readInt();
        this.scrollOffset = in.readInt();
    }

    /**
     * Parcelable factory the Android framework uses to rebuild pages, and arrays of pages, from a
     * Parcel.
     */
    public static final Creator<TutorialPage> CREATOR = new Creator<TutorialPage>() {
        @Override
        public TutorialPage createFromParcel(Parcel source) {
            return new TutorialPage(source);
        }

        @Override
        public TutorialPage[] newArray(int size) {
            return new TutorialPage[size];
        }
    };
}
