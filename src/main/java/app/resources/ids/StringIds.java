/*
 * Constant aliases for string resource ids from the generated R class in one holder.
 */
package app.resources.ids;

import com.fenvolia.autoremote.R;

public abstract class StringIds {
	public static final int abcActionBarHomeDescription = R.string.abc_action_bar_home_description;
	public static final int reconnectingToGoogle = R.string.reconnecting_to_google;
}
