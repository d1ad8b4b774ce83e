package app.auth;

import androidx.annotation.RecentlyNonNull;

import java.util.ArrayList;
import java.util.List;

/** Helpers for equality checks and toString() output. */
public final class Objects {

  /** Returns whether both objects are the same, both null, or equal. */
  public static boolean equal(Object a, Object b) {
    if (a == b) {
      return true;
    }

    // a == b failed, so a null a means b is not null. A null b with a non-null a is left to
    // a.equals.
    if (a == null) {
      return false;
    }

    return a.equals(b);
  }

  /**
   * Collects name=value pairs and prints them after the simple class name of an object, e.g.
   * {@code MyClass{name=Billy, id=1234}}.
   */
  public static final class ToStringHelper {
    public final List<String> fields;
    public final Object instance;

    public ToStringHelper(Object object) {
      if (object == null) {
        throw new NullPointerException("null reference");
      }
      this.instance = object;
      this.fields = new ArrayList<>();
    }

    /** Adds a name value pair. */
    @RecentlyNonNull
    public ToStringHelper add(@RecentlyNonNull String name, Object value) {
      // A null value is written as "null"; a null name makes concat throw NullPointerException.
      fields.add(name.concat("=").concat(String.valueOf(value)));
      return this;
    }

    /**
     * Returns the simple class name of the object followed by the added pairs in braces.
     *
     * <p>The pairs are kept, so more can be added and toString() called again.
     */
    @RecentlyNonNull
    @Override
    public String toString() {
      // With no pairs added the result is only the name and empty braces, e.g. MyClass{}.
      StringBuilder builder = new StringBuilder(100).append(instance.getClass().getSimpleName());
      builder.append('{');
      int size = fields.size();
      for (int i = 0; i < size; ++i) {
        builder.append(fields.get(i));
        if (i < size - 1) {
          builder.append(", ");
        }
      }
      builder.append('}');
      return builder.toString();
    }
  }
}
