/*
 * Poolable holder of a navigation target; reset leaves target as it was.
 */
package app.render2;

import app.pool.Poolable;

public class NavigationController implements Poolable {

  public enum NavigationTarget {
    MENU,
    BACK
  }

  public NavigationTarget target;

  @Override
  public void reset() {
  }
}
