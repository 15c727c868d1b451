/*
 * Exposes two view ids from the generated R class under other names.
 */
package app.resourceids;

public abstract class ViewResIds {
  public static final int firstViewResId = R.id.imageView2;

  public static final int secondViewResId = R.id.imageView3;
}
