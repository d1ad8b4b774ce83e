/*
 * Single-method callback that is handed a non-null Result.
 */
package app.ads2;

import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.api.Result;

@SuppressWarnings("WeakerAccess")
public interface ResultCallback {

    void onResult(@RecentlyNonNull final Result result);
}
