/*
 * Extends AdError with the response info of a failed load, and adds that info to the JSON under
 * "Response Info" only when a client flag allows it. toString pretty-prints this extended JSON,
 * with the same fixed fallback message as the parent.
 */
package app.ads2;

import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.internal.ClientSingletons;
import app.ads.internal.Flag;

@SuppressWarnings("WeakerAccess")
public final class AdErrorWithResponse extends AdError {
    public final ResponseInfo responseInfo;

    @RecentlyNonNull
    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject json;
        boolean responseInfoEnabled;
        json = super.toJson();
        // The flag is read on every call, so a change takes effect on the next toJson.
        responseInfoEnabled = ClientSingletons.INSTANCE.flags.get(Flag.LOAD_ERROR_RESPONSE_INFO).booleanValue();
        // The response info is only written when the flag is on.
        json.put("Response Info", responseInfoEnabled && this.responseInfo != null ? this.responseInfo.toJson() : "null");
        return json;
    }

    /**
     * responseInfo is not checked and may be null.
     */
    public AdErrorWithResponse(int code, @RecentlyNonNull String message, @RecentlyNonNull String domain, @Nullable AdError cause, ResponseInfo responseInfo) {
        super(code, message, domain, cause);
        this.responseInfo = responseInfo;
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
