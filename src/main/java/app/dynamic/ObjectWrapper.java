/*
 * Binder interface for a wrapped object under a fixed descriptor string. Stub turns a raw IBinder
 * into an ObjectWrapper, returning the in-process object when one is registered under that
 * descriptor and a proxy otherwise.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import app.binder.RemoteStub;

public interface ObjectWrapper extends IInterface {
    abstract class Stub extends RemoteStub implements ObjectWrapper {
        public Stub() {
            // The descriptor must match the string used in asInterface and by the proxy, or
            // lookups fail.
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
        @RecentlyNonNull
        public static ObjectWrapper asInterface(@RecentlyNonNull IBinder iBinder) {
            // A null binder gives null rather than a proxy.
            if (iBinder == null) {
                return null;
            }
            // Yields the local object registered under this descriptor, or null for a binder from
            // another process.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (queryLocalInterface instanceof ObjectWrapper) {
                return (ObjectWrapper) queryLocalInterface;
            }
            // Any other binder is reached through a proxy.
            return new ObjectWrapperProxy(iBinder);
        }
    }
}
