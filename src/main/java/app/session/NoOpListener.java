/*
 * Event listener whose onEvent ignores every event it receives.
 */
package app.session;

import app.listener.Event;
import app.listener.EventListener;

public class NoOpListener implements EventListener {
  @Override
  public void onEvent(Event event) {}
}
