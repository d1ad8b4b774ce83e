/*
 * Pairs an event's type with its payload; a listener can check the type before casting the
 * payload.
 */
package app.listener;

/**
 * An event of a given type with its payload, handed to EventListeners.
 */
public class Event {
    public final Class<?> type;
    public final Object payload;

    public Event(Class<?> type, Object payload) {
        this.type = type;
        this.payload = payload;
    }
}
