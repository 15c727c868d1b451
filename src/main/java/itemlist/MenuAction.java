/*
 * Binds a menu item id to a select callback and an optional prepare callback; OptionsMenu finds
 * the action by id on selection, and ItemListActivity calls prepareMenu on each action before the
 * menu is shown.
 */
package itemlist;

import callbacks.ResultCallback;

import android.view.Menu;
import android.view.MenuItem;

public class MenuAction
{
    public MenuAction(int menuId, ResultCallback<MenuItem> selectAction) {
        this(menuId, selectAction, null);
    }

    public MenuAction(int menuId, ResultCallback<MenuItem> selectAction,
                      ResultCallback<MenuItem> prepareAction) {
        this.menuId = menuId;
        this.selectAction = selectAction;
        this.prepareAction = prepareAction;
    }

    private int menuId;
    private ResultCallback<MenuItem> prepareAction;
    private ResultCallback<MenuItem> selectAction;

    public int getMenuId() {
        return menuId;
    }

    public ResultCallback<MenuItem> getPrepareAction() {
        return prepareAction;
    }

    public ResultCallback<MenuItem> getSelectAction() {
        return selectAction;
    }

    public void prepareMenu(Menu menu) {
        if (getPrepareAction() != null) {
            // menu.findItem returns null when the id is not in the inflated menu, and that null is
            // passed to the callback as it is.
            getPrepareAction().run(menu.findItem(menuId));
        }
    }

    public void onSelect(MenuItem menuItem) {
        if (getSelectAction() != null) {
            getSelectAction().run(menuItem);
        }
    }

}
