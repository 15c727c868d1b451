/*
 * Holds one fixed animation resource id as a compile-time constant.
 */
package app.resourceids;

public abstract class AnimResIds {
  public static final int animResId = 2131492996;
}
