/*
 * Covers two kinds of RankedList. A number-seeded list keeps names, keys and values in three
 * parallel lists sorted by key. An event-seeded list reuses those fields for the current event,
 * extra events and another event, and only this kind can be cloned, with deep copies.
 */
package app.ranking;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.measurement.Event;

public class RankedListTest {
    @Test
    public void insertSortedKeepsTheListsInStepAndTiesInInsertionOrder() {
        // Ascending keys, where b, c and d share key 2.0 and stay in insertion order despite their
        // different values. NaN sorts last.
        RankedList list = new RankedList(0)
                .insertSorted("a", 1.0, 5).insertSorted("b", 2.0, 5)
                .insertSorted("c", 2.0, 3).insertSorted("d", 2.0, 5)
                .insertSorted("e", 0.5, 9).insertSorted("f", Double.NaN, 0);
        assertEquals(List.of("e", "a", "c", "b", "d", "f"), list.names);
        assertEquals(List.of(0.5, 1.0, 2.0, 2.0, 2.0, Double.NaN), list.keys);
        assertEquals(List.of(9.0, 5.0, 3.0, 5.0, 5.0, 0.0), list.values);
    }

    @Test
    public void cloneCopiesTheEventSetDeeply() throws Exception {
        RankedList set = new RankedList(new Event("purchase", 42L, new HashMap<>(Map.of("value", 1L))));
        ((List<Event>) set.keys).add(new Event("extra", 43L, new HashMap<>(Map.of("value", 1L))));

        // The originals are changed after the clone, so the copy must still read 1 everywhere.
        RankedList copy = (RankedList) set.clone();
        ((Event) set.names).params.put("value", 2L);
        ((List<Event>) set.keys).get(0).params.put("value", 3L);

        Event current = (Event) copy.names, extra = ((List<Event>) copy.keys).get(0);
        assertEquals("purchase 42 1 1 1", current.name + " " + current.timestamp + " " + current.params.get("value")
                + " " + ((Event) copy.values).params.get("value") + " " + extra.params.get("value"));
    }

    @Test(expected = CloneNotSupportedException.class)
    public void otherKindsCannotBeCloned() throws Exception {
        // A number-seeded list refuses clone.
        new RankedList(0).clone();
    }
}
