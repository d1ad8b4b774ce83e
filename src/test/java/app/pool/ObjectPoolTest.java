package app.pool;

import static org.junit.Assert.*;

import app.render2.PoolItem;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ObjectPoolTest {
    final List<String> seen = new ArrayList<>();
    final ObjectPool<PoolItem> pool = new ObjectPool<>(() -> seen.add("frame"), PoolItem::new);

    @Test public void postedItemGoesToListenersInOrderUntilOneTakesIt() {
        pool.register(m -> seen.add("a") && false);
        pool.register(m -> seen.add("b"));
        pool.register(m -> seen.add("c"));
        pool.post(pool.obtain());
        assertEquals(List.of("frame"), seen);
        pool.dispatch();
        assertEquals(List.of("frame", "a", "b"), seen);
        pool.dispatch();
        assertEquals(3, seen.size());
    }

    @Test public void dispatchedItemIsHandedOutAgainOnlyAfterTheNextDispatch() {
        PoolItem item = pool.obtain();
        item.key = "uri";
        pool.post(item);
        pool.dispatch();
        assertNotSame(item, pool.obtain());
        pool.dispatch();
        PoolItem again = pool.obtain();
        assertSame(item, again);
        assertNull(again.key);
    }
}
