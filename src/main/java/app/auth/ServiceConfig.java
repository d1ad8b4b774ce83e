/*
 * Describes one service binding as a value: equality and hash cover package, class, bind flags and
 * the action flag together, so configs that differ in any of them are separate keys.
 */
package app.auth;

import java.util.Arrays;

/** Key of a service binding in {@link ConnectionTracker}: equal configs name the same binding. */
public final class ServiceConfig {

  public final String packageName;
  public final String className;
  public final int bindFlags;
  public final boolean wrapAsAction;

  public ServiceConfig(String packageName, String className, int bindFlags, boolean wrapAsAction) {
    this.packageName = packageName;
    this.className = className;
    this.bindFlags = bindFlags;
    this.wrapAsAction = wrapAsAction;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof ServiceConfig)) {
      return false;
    }
    ServiceConfig other = (ServiceConfig) object;
    return Objects.equal(packageName, other.packageName)
        && Objects.equal(className, other.className)
        && bindFlags == other.bindFlags
        && wrapAsAction == other.wrapAsAction;
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal configs hash alike; the int and boolean are
    // boxed into the array.
    return Arrays.hashCode(new Object[] {packageName, className, bindFlags, wrapAsAction});
  }

  @Override
  public String toString() {
    // Omits the flags, so two distinct configs can print the same text.
    return packageName + "/" + className;
  }
}
