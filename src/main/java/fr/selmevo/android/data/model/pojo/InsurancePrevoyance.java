/*
 * Holds the display data for one insurance offer: title, texts, amount, type codes and header and
 * section images. Instances come from the nested Builder, whose build passes the builder to a
 * private constructor. That constructor copies every field through static accessor methods.
 * Parcelable support writes and reads only the text fields and the amount, in one fixed order. The
 * Drawable fields are left out, so a copy rebuilt from a Parcel has null images and icons.
 */
package fr.selmevo.android.data.model.pojo;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no setters; after build or unparceling, the field values never change.
 */
public class InsurancePrevoyance implements Parcelable {

    private String title;
    private String monthlyAmountDescription;
    private String description;
    private String sectionOneDescription;
    private String sectionTwoDescription;
    private String sectionThreeDescription;
    private String mentions;
    private String legalAnchor;
    private String type;
    private String contingencyType;
    /**
     * Boxed Double, so it can be null when the builder never set it.
     */
    private Double monthlyAmount;
    /**
     * The four Drawable fields live only in memory and are not written to a Parcel.
     */
    private Drawable backgroundHeaderImage;
    private Drawable sectionOneIcon;
    private Drawable sectionTwoIcon;
    private Drawable sectionThreeIcon;

    /**
     * Copies references from the builder, so Drawable objects are shared with it. Later builder
     * calls do not change an instance that is already built.
     */
    private InsurancePrevoyance(Builder builder) {
        title = Builder.getTitle2(builder);
        backgroundHeaderImage = Builder.getBackgroundHeaderImage2(builder);
        monthlyAmount = Builder.getMonthlyAmount2(builder);
        monthlyAmountDescription = Builder.getMonthlyAmountDescription2(builder);
        description = Builder.getDescription2(builder);
        sectionOneIcon = Builder.getSectionOneIcon2(builder);
        sectionOneDescription = Builder.getSectionOneDescription2(builder);
        sectionTwoIcon = Builder.getSectionTwoIcon2(builder);
        sectionTwoDescription = Builder.getSectionTwoDescription2(builder);
        sectionThreeIcon = Builder.getSectionThreeIcon2(builder);
        sectionThreeDescription = Builder.getSectionThreeDescription2(builder);
        mentions = Builder.getMentions2(builder);
        legalAnchor = Builder.getLegalAnchor2(builder);
        type = Builder.getType2(builder);
        contingencyType = Builder.getContingencyType2(builder);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.monthlyAmountDescription);
        // writeValue keeps monthlyAmount nullable, as the builder treats it as optional.
        dest.writeValue(this.monthlyAmount);
        dest.writeString(this.description);
        dest.writeString(this.sectionOneDescription);
        dest.writeString(this.sectionTwoDescription);
        dest.writeString(this.sectionThreeDescription);
        dest.writeString(this.mentions);
        dest.writeString(this.legalAnchor);
        dest.writeString(this.type);
        dest.writeString(this.contingencyType);
    }

    /**
     * Reads the same ten values in the same order as writeToParcel; swapping any two reads shifts
     * values into the wrong fields, because a Parcel has no field names. The Drawable fields stay
     * null here.
     */
    protected InsurancePrevoyance(Parcel in) {
        this.title = in.readString();
        this.monthlyAmountDescription = in.readString();
        // Must stay in the same slot as writeValue in writeToParcel, between the description
        // strings.
        this.monthlyAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.description = in.readString();
        this.sectionOneDescription = in.readString();
        this.sectionTwoDescription = in.readString();
        this.sectionThreeDescription = in.readString();
        this.mentions = in.readString();
        this.legalAnchor = in.readString();
        this.type = in.readString();
        this.contingencyType = in.readString();
    }

    /**
     * Required Parcelable factory used by the framework to recreate offers from a Bundle or
     * Intent.
     */
    public static final Creator<InsurancePrevoyance> CREATOR = new Creator<InsurancePrevoyance>() {
        @Override
        public InsurancePrevoyance createFromParcel(Parcel source) {
            return new InsurancePrevoyance(source);
        }

        @Override
        public InsurancePrevoyance[] newArray(int size) {
            return new InsurancePrevoyance[size];
        }
    };

    /**
     * Null for instances rebuilt from a Parcel, and when the builder never set an image.
     */
    public Drawable getBackgroundHeaderImage() {
        return backgroundHeaderImage;
    }

    public String getContingencyType() {
        return contingencyType;
    }

    public String getDescription() {
        return description;
    }

    public String getLegalAnchor() {
        return legalAnchor;
    }

    public String getMentions() {
        return mentions;
    }

    /**
     * May be null; callers must check before unboxing.
     */
    public Double getMonthlyAmount() {
        return monthlyAmount;
    }

    public String getMonthlyAmountDescription() {
        return monthlyAmountDescription;
    }

    public String getSectionOneDescription() {
        return sectionOneDescription;
    }

    public Drawable getSectionOneIcon() {
        return sectionOneIcon;
    }

    public String getSectionThreeDescription() {
        return sectionThreeDescription;
    }

    public Drawable getSectionThreeIcon() {
        return sectionThreeIcon;
    }

    public String getSectionTwoDescription() {
        return sectionTwoDescription;
    }

    public Drawable getSectionTwoIcon() {
        return sectionTwoIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * BUILDER
     */
    public static class Builder {

        /**
         * Builder state; every field except title stays null until its setter is called.
         */
        private String title;
        private String description;
        private String sectionOneDescription;
        private String sectionTwoDescription;
        private String sectionThreeDescription;
        private String mentions;
        private String legalAnchor;
        private String type;
        private String contingencyType;
        private String monthlyAmountDescription;
        private Drawable backgroundHeaderImage;
        private Drawable sectionOneIcon;
        private Drawable sectionTwoIcon;
        private Drawable sectionThreeIcon;
        private Double monthlyAmount;

        /**
         * Title is the only value taken at construction; other setters are optional, return this
         * for chaining, and a repeated call overwrites the earlier value.
         */
        public Builder(String title) {
            this.title = title;
        }

        public Builder backgroundHeaderImage(Drawable backgroundHeaderImage) {
            this.backgroundHeaderImage = backgroundHeaderImage;
            return this;
        }

        /**
         * Can be called repeatedly; each call returns a new instance that shares the current field
         * references.
         */
        public InsurancePrevoyance build() {
            return new InsurancePrevoyance(this);
        }

        public Builder contingencyType(String contingencyType) {
            this.contingencyType = contingencyType;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder legalAnchor(String legalAnchor) {
            this.legalAnchor = legalAnchor;
            return this;
        }

        public Builder mentions(String mentions) {
            this.mentions = mentions;
            return this;
        }

        /**
         * Accepts null, which is carried through to the built instance and through parceling.
         */
        public Builder monthlyAmount(Double monthlyAmount) {
            this.monthlyAmount = monthlyAmount;
            return this;
        }

        public Builder monthlyAmountDescription(String monthlyAmountDescription) {
            this.monthlyAmountDescription = monthlyAmountDescription;
            return this;
        }

        public Builder sectionOneDescription(String sectionOneDescription) {
            this.sectionOneDescription = sectionOneDescription;
            return this;
        }

        public Builder sectionOneIcon(Drawable sectionOneIcon) {
            this.sectionOneIcon = sectionOneIcon;
            return this;
        }

        public Builder sectionThreeDescription(String sectionThreeDescription) {
            this.sectionThreeDescription = sectionThreeDescription;
            return this;
        }

        public Builder sectionThreeIcon(Drawable sectionThreeIcon) {
            this.sectionThreeIcon = sectionThreeIcon;
            return this;
        }

        public Builder sectionTwoDescription(String sectionTwoDescription) {
            this.sectionTwoDescription = sectionTwoDescription;
            return this;
        }

        public Builder sectionTwoIcon(Drawable sectionTwoIcon) {
            this.sectionTwoIcon = sectionTwoIcon;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        /**
         * GETTERS
         */
        static String getTitle2(Builder param) {
            // These package-level static accessors give the InsurancePrevoyance constructor the
            // builder's private fields, one method per field.
            return param.title;
        }
        static Drawable getBackgroundHeaderImage2(Builder param) {
            return param.backgroundHeaderImage;
        }
        static Double getMonthlyAmount2(Builder param) {
            return param.monthlyAmount;
        }
        static String getMonthlyAmountDescription2(Builder param) {
            return param.monthlyAmountDescription;
        }
        static String getDescription2(Builder param) {
            return param.description;
        }
        static Drawable getSectionOneIcon2(Builder param) {
            return param.sectionOneIcon;
        }
        static String getSectionOneDescription2(Builder param) {
            return param.sectionOneDescription;
        }
        static Drawable getSectionTwoIcon2(Builder param) {
            return param.sectionTwoIcon;
        }
        static String getSectionTwoDescription2(Builder param) {
            return param.sectionTwoDescription;
        }
        static Drawable getSectionThreeIcon2(Builder param) {
            return param.sectionThreeIcon;
        }
        static String getSectionThreeDescription2(Builder param) {
            return param.sectionThreeDescription;
        }
        static String getMentions2(Builder param) {
            return param.mentions;
        }
        static String getLegalAnchor2(Builder param) {
            return param.legalAnchor;
        }
        static String getType2(Builder param) {
            return param.type;
        }
        static String getContingencyType2(Builder param) {
            return param.contingencyType;
        }

    }

}
