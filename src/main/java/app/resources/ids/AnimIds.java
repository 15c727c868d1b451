/*
 * Constant alias for an animation resource id from the generated R class.
 */
package app.resources.ids;

import com.fenvolia.autoremote.R;

public abstract class AnimIds {
	public static final int extended1 = R.anim.extended1;
}
