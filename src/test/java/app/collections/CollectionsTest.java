package app.collections;

import static org.junit.Assert.*;

import app.util.TextBuffer;
import org.junit.Test;

public class CollectionsTest {
    @Test
    public void growableArrayKeepsItemsWhenGrowing() {
        FileEntryList<String> a = new FileEntryList<>(1), b = new FileEntryList<>();
        for (int i = 0; i < 40; i++) b.add("s" + i);
        a.add("first");
        a.addAll(b);
        assertEquals(41, a.size);
        assertEquals("first", a.get(0));
        assertEquals("s39", a.peek());
        a.ensureCapacity(500);
        assertEquals("s20", a.get(21));
        // identity, not equals
        String copy = new String("s5");
        assertEquals(-1, a.indexOf(copy));
        assertEquals(6, a.indexOf(a.get(6)));
        a.dropLast();
        assertEquals(40, a.size);
        assertNull(a.items[40]);
        a.clear();
        assertEquals(0, a.size);
        try {
            a.get(0);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void mapsReplaceEqualKeysAndMissAbsentOnes() {
        ArrayMap<String, Integer> map = new ArrayMap<>();
        map.put("a", 1);
        map.put(new String("a"), 2);
        map.put("b", 3);
        assertEquals(2, map.keys.size);
        assertEquals(Integer.valueOf(2), map.get("a"));
        assertEquals(Integer.valueOf(3), map.getValueAt(1));
        assertNull(map.getEntry("c"));
        IntKeyMap ints = new IntKeyMap();
        ints.entries.add(ints.new Entry(7, "x", null));
        assertEquals("x", ints.get(7).value);
        assertNull(ints.get(0));
    }

    @Test
    public void textBufferPadsWithZeros() {
        TextBuffer t = new TextBuffer();
        t.appendPadded(5, 2).append(':').appendPadded(0, 2).append('/').appendPadded(123, 2);
        for (int i = 0; i < 30; i++) t.append('x');
        assertEquals("05:00/123", t.subSequence(0, 9).toString());
        t.length = 0;
        t.appendPadded(7, 1);
        assertEquals("7", t.toString());
        assertEquals(1, t.length());
    }
}
