/*
 * Serves two roles. As a version extractor it returns a Context's target SDK level as a string,
 * and as a pool factory it creates new TouchEvent objects. The constructor ignores variant, so
 * both shared instances behave alike.
 */
package app.render2;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.pool.Pools;
import app.util.VersionInfo;

public final class SdkVersionFactory implements VersionInfo.Extractor, Pools.Factory {

  public static final SdkVersionFactory sdkVersionReader = new SdkVersionFactory(0);
  public static final SdkVersionFactory sdkVersionSupplier = new SdkVersionFactory(1);

  public SdkVersionFactory(int variant) {
  }

  @Override
  public String extract(Object ctx) {
    ApplicationInfo info = ((Context)ctx).getApplicationInfo();
    // This stays empty when getApplicationInfo returns null.
    String targetSdk = "";
    if (info != null) {
      targetSdk = String.valueOf(info.targetSdkVersion);
    }
    return targetSdk;
  }

  @Override
  public Object create() {
    return new TouchEvent();
  }
}
