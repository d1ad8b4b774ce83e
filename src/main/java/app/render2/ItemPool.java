/*
 * Object pool that creates fresh PoolItem instances for the given host.
 */
package app.render2;

import app.pool.ObjectPool;
import app.pool.PoolHost;

public class ItemPool extends ObjectPool<PoolItem> {
  public ItemPool(PoolHost host) {
    super(host, PoolItem::new);
  }
}
