/*
 * Holds an ad error as a code, message and domain, with an optional cause that is itself an
 * AdError, so errors can form a chain. toErrorParcel converts it to the parcel form, and toJson
 * renders it as JSON with the cause nested through a recursive toJson call. toString pretty-prints
 * that JSON, or returns a fixed message if building it throws.
 */
package app.ads2;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.internal.AdErrorParcel;

@SuppressWarnings("WeakerAccess")
public class AdError {
    public final int code;

    /**
     * Set only by the four-argument constructor; the three-argument one leaves it null.
     */
    @Nullable
    public final AdError cause;
    @RecentlyNonNull
    public final String domain;
    @RecentlyNonNull
    public final String message;

    public AdError(final int code, @RecentlyNonNull final String message, @RecentlyNonNull final String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = null;
    }

    public AdError(final int code, @RecentlyNonNull final String message, @RecentlyNonNull final String domain, @Nullable final AdError cause) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
    }

    public final AdErrorParcel toErrorParcel() {
        AdErrorParcel cause;
        if (this.cause == null) {
            cause = null;
        } else {
            // Only one level of cause is carried into the parcel: the cause's own cause is
            // dropped, and the last argument of both parcels is null.
            cause = new AdErrorParcel(this.cause.code, this.cause.message, this.cause.domain, null, null);
        }
        return new AdErrorParcel(this.code, this.message, this.domain, cause, null);
    }

    @RecentlyNonNull
    public JSONObject toJson() throws JSONException {
        final JSONObject json;
        json = new JSONObject();
        json.put("Code", this.code);
        json.put("Message", this.message);
        json.put("Domain", this.domain);
        // A missing cause is written as the string "null", not JSON null, so the "Cause" key is
        // always present.
        json.put("Cause", this.cause == null ? "null" : this.cause.toJson());
        return json;
    }

    @Override
    @RecentlyNonNull
    public String toString() {
        String errorFormString;
        JSONObject json;
        errorFormString = "Error forming toString output.";
        try {
            json = this.toJson();
            // Indented by two spaces; if toJson throws, the fallback text set above is returned
            // instead.
            errorFormString = json.toString(2);
        } catch (JSONException e) {
        }

        return errorFormString;
    }
}
