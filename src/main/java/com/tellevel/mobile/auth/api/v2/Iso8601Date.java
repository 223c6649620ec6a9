/*
 * Holds a Date that is parsed from and printed as ISO 8601 text through Gson's ISO8601Utils, and
 * can be passed as a Parcelable that stores only the epoch milliseconds. The formatted string is
 * built on the first toString call and reused after that.
 */
package com.tellevel.mobile.auth.api.v2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.internal.bind.util.ISO8601Utils;

import java.text.ParseException;
import java.text.ParsePosition;
import java.time.Instant;
import java.util.Date;

public class Iso8601Date implements Parcelable {
    private final Date mDate;
    private String formatted;

    public Iso8601Date(@NonNull final Date date) {
        mDate = date;
    }

    public Iso8601Date(@NonNull final Instant date) {
        this(new Date(date.toEpochMilli()));
    }

    /**
     * Reads the single long that writeToParcel wrote, where -1 restores a null date. A date
     * exactly one millisecond before the epoch is also written as -1, so it comes back as null.
     */
    public Iso8601Date(Parcel in) {
        long versionCode = in.readLong();
        mDate = versionCode == -1 ? null : new Date(versionCode);
    }

    public Instant toInstant() {
        return mDate.toInstant();
    }

    public static Iso8601Date parse(final String formatted) throws ParseException {
        // Parsing starts at index 0 of the string, and a ParseException is passed on for any text
        // that ISO8601Utils rejects.
        return new Iso8601Date(ISO8601Utils.parse(formatted, new ParsePosition(0)));
    }

    public boolean equals(final Object object) {
        // Compares epoch milliseconds only, so an instance built from a Date and one built from an
        // Instant for the same millisecond are equal.
        return object == this || (object instanceof Iso8601Date && ((Iso8601Date)object).mDate.getTime() == mDate.getTime());
    }

    @NonNull
    public String toString() {
        if (formatted == null) {
            formatted = ISO8601Utils.format(mDate);
        }

        return formatted;
    }

    public static final Creator<Iso8601Date> CREATOR = new Creator<Iso8601Date>() {
        @Override
        public Iso8601Date createFromParcel(Parcel in) {
            return new Iso8601Date(in);
        }

    @Override
    public Iso8601Date[] newArray(int size) {
       return new Iso8601Date[size];
    }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDate == null ? -1 : mDate.getTime());
    }
}
