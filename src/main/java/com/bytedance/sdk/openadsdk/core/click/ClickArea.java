/*
 * Holds six public boolean flags, one per named click area, each starting true, and renders them
 * all as text.
 */
package com.bytedance.sdk.openadsdk.core.click;

public class ClickArea {

  /**
   * Callers set these fields directly, with no setters or checks; an untouched instance reports
   * all six as true.
   */
  public boolean clickUpperContentArea = true;
  public boolean clickUpperNonContentArea = true;
  public boolean clickLowerContentArea = true;
  public boolean clickLowerNonContentArea = true;
  public boolean clickButtonArea = true;
  public boolean clickVideoArea = true;


  @Override
  public String toString() {
    // Lists every flag in declaration order inside ClickArea{...}; a newly added field must be
    // appended here to appear.
    return "ClickArea{" +
            "clickUpperContentArea=" + clickUpperContentArea +
            ", clickUpperNonContentArea=" + clickUpperNonContentArea +
            ", clickLowerContentArea=" + clickLowerContentArea +
            ", clickLowerNonContentArea=" + clickLowerNonContentArea +
            ", clickButtonArea=" + clickButtonArea +
            ", clickVideoArea=" + clickVideoArea +
            '}';
  }
}
