/*
 * A single callback through which each Event is delivered to its receiver.
 */
package app.listener;

/** Receives Events. */
public interface EventListener {
    void onEvent(Event event);
}
