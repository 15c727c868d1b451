/*
 * Constant aliases for layout resource ids from the generated R class, kept together in one
 * holder.
 */
package app.resources.ids;

import com.fenvolia.autoremote.R;

public abstract class LayoutIds {
	public static final int spinner = R.layout.spinner;
	public static final int toolbarMain = R.layout.toolbar_main;
	public static final int volume2 = R.layout.volume2;
	public static final int extended = R.layout.extended;
}
