/*
 * Wraps an adapter response parcel and renders it as JSON: adapter class name, latency, the
 * credentials copied key by key into a nested object, and the response's error. The constructor
 * converts the parcel error to an AdError once, so toJson can reuse its JSON form. toString
 * pretty-prints the JSON or returns a fixed message on failure.
 */
package app.ads2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.internal.AdErrorParcel;
import app.ads.internal.AdapterResponseParcel;

@SuppressWarnings("WeakerAccess")
public final class AdResponseInfo {
    @Nullable
    public final AdError error;
    public final AdapterResponseParcel response;

    public AdResponseInfo(@NonNull final AdapterResponseParcel adResponse) {
        this.response = adResponse;
        final AdErrorParcel error;
        error = adResponse.error;
        if (error == null) {
            this.error = null;
        } else {
            // Converted once here; with no parcel error, error stays null and toJson writes the
            // string "null" under "Ad Error".
            this.error = error.toAdError();
        }
    }

    @RecentlyNonNull
    public final JSONObject toJson() throws JSONException {
        final JSONObject json;
        json = new JSONObject();
        json.put("Adapter", this.response.adapterClassName);
        json.put("Latency", this.response.latencyMillis);
        JSONObject credentials;
        credentials = new JSONObject();
        // Each credential value is copied unchanged into its own JSON object, so an empty map
        // yields {} under "Credentials".
        for (String key: this.response.credentials.keySet()) {
            credentials.put(key, this.response.credentials.get(key));
        }
        json.put("Credentials", credentials);
        json.put("Ad Error", this.error == null ? "null" : this.error.toJson());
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
            errorFormString = json.toString(2);
        } catch (JSONException e) {
        }

        return errorFormString;
    }
}
