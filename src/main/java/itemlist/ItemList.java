/*
 * Abstract ArrayList subtype that adds no members; ItemListActivity.onUnhandledItem declares it as
 * its return type.
 */
package itemlist;

import java.util.ArrayList;

public abstract class ItemList extends ArrayList {
}
