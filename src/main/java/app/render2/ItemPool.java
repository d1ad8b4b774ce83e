package app.render2;

import app.pool.ObjectPool;
import app.pool.PoolAllocator;

/**
 * Pool of PoolItem. New items come from the no-argument constructor.
 */
public class ItemPool extends ObjectPool<PoolItem> {
  public ItemPool(PoolAllocator allocator) {
    super(allocator, PoolItem::new);
  }
}
