/*
 * Holds three untyped slots whose contents depend on the constructor used: a view pager, scroll
 * callback and recycler view; two ad adapters and a mediation listener; an Event, its clone and a
 * list; or three parallel lists. kind records which layout was built, and clone() switches on it.
 * With three lists, insertSorted keeps names, sort values and tie-breakers aligned in ascending
 * order.
 */
package app.ranking;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.ads.mediation.customevent.CustomEventAdapter;

import java.util.ArrayList;
import java.util.List;

import app.customevent.CustomEventListener;
import app.legacycustomevent.LegacyCustomEventListener;
import app.legacymediation.LegacyMediationListener;
import app.measurement.Event;
import app.mediation.MediationListener;

public final class RankedList implements LegacyCustomEventListener, CustomEventListener {
    // Set by the constructor that built this instance; clone() depends on it
    public final int kind;
    /**
     * names, values and keys are parallel lists only when built by the int constructor with a kind
     * other than 4; the other constructors store unrelated objects in them.
     */
    public Object names;
    public Object values;
    public final Object keys;

    public RankedList(int kind) {
        this.kind = kind;
        // With kind 4, names and values get Events built from an empty string, 0L and null instead
        // of lists, matching the layout of the Event constructor.
        if (kind != 4) {
            names = new ArrayList();
            values = new ArrayList();
            keys = new ArrayList();
        } else {
            names = new Event("", 0L, null);
            values = new Event("", 0L, null);
            keys = new ArrayList();
        }
    }

    public RankedList(ViewPager2 viewPager2, RecyclerView.OnScrollListener callback, RecyclerView recyclerView) {
        this.kind = 0;
        this.names = viewPager2;
        this.values = callback;
        this.keys = recyclerView;
    }

    public RankedList(CustomEventAdapter customEventAdapter, CustomEventAdapter customEventAdapter2, LegacyMediationListener listener) {
        this.kind = 1;
        // The first adapter goes into keys and the second into names.
        this.keys = customEventAdapter;
        this.names = customEventAdapter2;
        this.values = listener;
    }

    public RankedList(com.google.android.gms.ads.mediation.customevent.CustomEventAdapter customEventAdapter, com.google.android.gms.ads.mediation.customevent.CustomEventAdapter customEventAdapter2, MediationListener listener) {
        this.kind = 3;
        this.keys = customEventAdapter;
        this.names = customEventAdapter2;
        this.values = listener;
    }

    public RankedList(Event event) {
        this.kind = 4;
        this.names = event;
        // names keeps the passed reference itself, while values gets event.clone().
        this.values = event.clone();
        this.keys = new ArrayList();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        switch (kind) {
            case 4:
                // Kind 4 copies by rebuilding: the new instance's names and values both come from
                // a clone of this names, and each element of keys is cast to Event and cloned into
                // the new list; this.values is not copied.
                RankedList rankedList = new RankedList(((Event) this.names).clone());
                for (Object obj : (List) this.keys) {
                    ((List) rankedList.keys).add(((Event) obj).clone());
                }
                return rankedList;
            default:
                // Other kinds fall through to Object.clone, a shallow copy that shares the same
                // slot objects.
                return super.clone();
        }
    }

    /**
     * Requires names, keys and values to be lists of equal length, with keys and values holding
     * Doubles; sortValue goes into keys and tieBreaker into values, and this is returned for
     * chaining.
     */
    public RankedList insertSorted(String name, double sortValue, double tieBreaker) {
        // pos ends as one past the last entry that stays before the new one; with keys [1.0, 3.0],
        // inserting 2.0 sets pos to 1 at i = 0 and breaks at i = 1, giving [1.0, 2.0, 3.0].
        int pos = 0;
        // Find insertion point using provided comparison logic
        for (int i = 0; i < ((List) names).size(); i++) {
            double existingSortValue = (Double) ((List) keys).get(i);
            double existingTieBreaker = (Double) ((List) values).get(i);

            // Insert if new value is less than existing, or equal with lower tiebreaker
            if (sortValue < existingSortValue ||
                    (sortValue == existingSortValue && tieBreaker < existingTieBreaker)) {
                // An entry equal in both sortValue and tieBreaker does not break the loop, so the
                // new item is placed after existing equal ones.
                break;
            }
            pos = i + 1;
        }

        ((List) names).add(pos, name);
        ((List) keys).add(pos, sortValue);
        ((List) values).add(pos, tieBreaker);

        return this;
    }
}
