/*
 * Pooled entry whose reset clears only key and value, keeping priority and slot.
 */
package app.render2;

import app.pool.Poolable;

public class PoolItem implements Poolable {

  public int priority;
  public int slot;
  public String key;
  public String value;

  @Override
  public void reset() {
    key = null;
    value = null;
  }
}
