/*
 * Immutable ad dimensions held as one wrapped AdSizeImpl. The preset constants and both
 * constructors fill that single field, and text form, equality and hashing all delegate to it, so
 * two instances are equal exactly when their wrapped values are.
 */
package app.ads;

import androidx.annotation.RecentlyNonNull;

import app.ads2.AdSizeImpl;

@Deprecated
public final class AdSize {

    @RecentlyNonNull
    public static final AdSize FLUID = new AdSize(-1, -2, "mb");

    /**
     * 320x50
     */
    @RecentlyNonNull
    public static final AdSize BANNER = new AdSize(320, 50, "mb");

    /**
     * 300x250
     */
    @RecentlyNonNull
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");

    /**
     * 468x60
     */
    @RecentlyNonNull
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

    /**
     * 728x90
     */
    @RecentlyNonNull
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");

    /**
     * 160x600
     */
    @RecentlyNonNull
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");

    /**
     * Set once by either constructor; every other member reads only this field.
     */
    public final AdSizeImpl adSize;

    /**
     * @param width  The width of ad.
     * @param height The height of ad.
     */
    public AdSize(int width, int height, String s) {
        // Only width and height are handed to the wrapped value that equality and hashing later
        // consult.
        this.adSize = new AdSizeImpl(width, height);
    }

    public AdSize(@RecentlyNonNull AdSizeImpl adSize) {
        // Stores the given instance as is, so the caller and this wrapper share it.
        this.adSize = adSize;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        return adSize.description;
    }

    @Override
    public boolean equals(@RecentlyNonNull Object o) {
        // Also rejects null, since instanceof is false for a null reference.
        if (!(o instanceof AdSize))
            return false;
        AdSize other = (AdSize) o;
        return adSize.equals(other.adSize);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: both defer to the same wrapped value.
        return adSize.hashCode();
    }

}
