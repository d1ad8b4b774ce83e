/*
 * Wraps a BuiltRequest made from the RequestBuilderState that a Builder has gathered.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

import app.ads.internal.BuiltRequest;
import app.ads.internal.RequestBuilderState;

@SuppressWarnings("WeakerAccess")
public class AdRequest {
    public final BuiltRequest request;

    public static class Builder {
        public final RequestBuilderState request;

        public Builder() {

            this.request = new RequestBuilderState();
            // Each new builder starts with this one test-device entry already in its list.
            request.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    public AdRequest(@RecentlyNonNull final AdRequest.Builder builder) {
        this.request = new BuiltRequest(builder.request);
    }
}
