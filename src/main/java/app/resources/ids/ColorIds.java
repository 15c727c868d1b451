/*
 * Constant aliases for color resource ids from the generated R class.
 */
package app.resources.ids;

import com.fenvolia.autoremote.R;

public abstract class ColorIds {
	public static final int green = R.color.green;
	public static final int transparent = R.color.transparent;
}
