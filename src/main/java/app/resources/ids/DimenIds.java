/*
 * Constant aliases for dimension resource ids from the generated R class, so code can reference
 * them from one place.
 */
package app.resources.ids;

import com.fenvolia.autoremote.R;

public abstract class DimenIds {
	public static final int abcTextSizeLargeMaterial = R.dimen.abc_text_size_large_material;
	public static final int titleTextSize = R.dimen.title_text_size;
	public static final int whitecircle = R.dimen.whitecircle;
	public static final int whitecircle2 = R.dimen.whitecircle2;
}
