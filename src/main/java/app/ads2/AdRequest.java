package app.ads2;

import androidx.annotation.RecentlyNonNull;

import p4.kn;
import p4.ln;

@SuppressWarnings("WeakerAccess")
public class AdRequest {
    public final ln request;

    public static class Builder {
        public final kn request;

        public Builder() {

            this.request = new kn();
            // Every request made from this builder starts with this fixed entry already added.
            request.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        }
    }

    public AdRequest(@RecentlyNonNull final AdRequest.Builder builder) {
        // Wraps the builder's current state in a new request object.
        this.request = new ln(builder.request);
    }
}
