/*
 * Client-side proxy sending ObjectWrapper calls over the given IBinder under the stub's
 * descriptor.
 */
package app.dynamic;

import android.os.IBinder;

import app.remote.RemoteProxy;

public final class ObjectWrapperProxy extends RemoteProxy implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
