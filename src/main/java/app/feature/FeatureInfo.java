/*
 * Holds a named feature whose version may be stored in either of two fields, and getVersion picks
 * the effective one. Equality, hashing, the text form and parceling all go through getVersion, so
 * two instances that store the same effective version in different fields compare equal.
 * FeatureInfoCreator rebuilds instances from what writeToParcel writes.
 */
package app.feature;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.Arrays;

import app.auth.Objects;
import app.parcel.ParcelWriter;
import app.parcel.ParcelableBase;

public class FeatureInfo extends ParcelableBase {

    @RecentlyNonNull
    public static final Parcelable.Creator<FeatureInfo> CREATOR = new FeatureInfoCreator();

    public final String name;

    @Deprecated
    public final int legacyVersion;

    public final long version;

    public FeatureInfo(@RecentlyNonNull String name, int legacyVersion, long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    public FeatureInfo(@RecentlyNonNull String name, long version) {
        this.name = name;
        this.version = version;
        this.legacyVersion = -1;
    }

    /**
     * A version of -1 means unset and falls back to the legacy field, so ("x", 5, -1) gives 5. The
     * two-argument constructor stores -1 as the legacy value, so ("x", -1) still yields -1.
     */
    public long getVersion() {
        return this.version == -1 ? legacyVersion : this.version;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof FeatureInfo) {
            FeatureInfo featureInfo = (FeatureInfo) object;
            // Names match when they are equal or both null; null can occur because
            // FeatureInfoCreator starts the name at null when that field is absent.
            if ((this.name != null && this.name.equals(featureInfo.name)
                    || (this.name == null && featureInfo.name == null)) && getVersion() == featureInfo.getVersion()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion())});
    }

    @Override
    @RecentlyNonNull
    public final String toString() {
        Objects.ToStringHelper toStringHelper = new Objects.ToStringHelper(this);
        toStringHelper.add("name", this.name);
        toStringHelper.add("version", getVersion());
        return toStringHelper.toString();
    }

    @Override
    public final void writeToParcel(@RecentlyNonNull Parcel parcel, int flags) {
        int dataPosition = ParcelWriter.beginVariableData(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name, false);
        parcel.writeInt(262146);
        parcel.writeInt(this.legacyVersion);
        parcel.writeInt(524291);
        // Writes the effective version rather than the raw field, so ("x", 5, -1) comes back from
        // the creator with version 5.
        parcel.writeLong(getVersion());
        ParcelWriter.finishVariableData(parcel, dataPosition);
    }
}
