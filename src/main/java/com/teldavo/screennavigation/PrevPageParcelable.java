/*
 * Wraps a single arbitrary value so it can travel as a Parcelable, for example inside a Bundle.
 * writeToParcel writes the value with Parcel.writeValue, and CREATOR rebuilds it through
 * readFromParcel with readValue, using this class's loader. Only types that writeValue supports
 * can be wrapped; any other type makes writing throw.
 */
package com.teldavo.screennavigation;

import android.os.Parcel;
import android.os.Parcelable;

public class PrevPageParcelable implements Parcelable {

    private Object objectValue;

    public PrevPageParcelable(Parcel in) {
        readFromParcel(in);
    }

    public PrevPageParcelable(Object object) {
        this.objectValue = object;
    }

    public static final Parcelable.Creator<PrevPageParcelable> CREATOR = new Creator<PrevPageParcelable>() {

        @Override
        public PrevPageParcelable createFromParcel(Parcel in) {
            return new PrevPageParcelable(in);
        }

        @Override
        public PrevPageParcelable[] newArray(int size) {
            return new PrevPageParcelable[size];
        }
    };

    private void readFromParcel(Parcel in) {

        // Reads exactly the one value writeToParcel wrote; both sides must stay in step for the
        // parcel to round-trip.
        setObjectValue(in.readValue(PrevPageParcelable.class.getClassLoader()));
    }

    public Object getObjectValue() {
        return objectValue;
    }

    public void setObjectValue(Object objectValue) {
        this.objectValue = objectValue;
    }

    @Override
    public int describeContents() {
        // Zero says the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeValue(getObjectValue());
    }

}
