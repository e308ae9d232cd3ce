/*
 * Lists the monitoring event names; each constant stores its name string and returns it from
 * toString.
 */
package monitoring;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public enum LogEvent {
  EVENT_NAME_FOR_TEST_FIRST("EVENT_NAME_FOR_TEST_FIRST"),
  EVENT_NAME_FOR_TEST_SECOND("EVENT_NAME_FOR_TEST_SECOND"),
  FB_CORE_STARTUP("FB_CORE_STARTUP"),
  ;

  @Override
  public String toString() {
    return mEventName;
  }

  private LogEvent(String eventName) {
    mEventName = eventName;
  }

  /**
   * Set once by the constructor and never reassigned.
   */
  private String mEventName;
}
