/*
 * Holds a menu resource id, an optional creator callback and an ordered list of MenuAction
 * entries; ItemListActivity inflates the resource, runs the creator, and routes each selected item
 * to the first action whose id matches.
 */
package itemlist;

import callbacks.ResultCallback;

import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

public class OptionsMenu

{
    private int menuResId;
    private ResultCallback<Menu> creator;

    public OptionsMenu(int menuResId, MenuAction... actions) {
        setMenuResId(menuResId);
        this.actions = new ArrayList<>();
        addActions(actions);
    }

    public OptionsMenu(int menuResId, ResultCallback<Menu> creator, MenuAction... actions) {
        this(menuResId, actions);
        this.creator = creator;
    }

    private ArrayList<MenuAction> actions;

    /**
     * Linear search: with duplicate ids the earliest action added wins, and an unknown id gives
     * null, which selectItem ignores.
     */
    private MenuAction findAction(int menuId) {
        for (MenuAction action : getActions()) {
            if (action.getMenuId() == menuId) {
                return action;
            }
        }
        return null;
    }

    /**
     * Appends in order, so a later action with a duplicate id is never selected.
     */
    public void addActions(MenuAction... actions) {
        for (MenuAction action : actions) {
            this.actions.add(action);
        }
    }

    public void createMenu(Menu menu){
        if (creator!=null)
            creator.run(menu);
    }

    public ArrayList<MenuAction> getActions() {
        return actions;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public void selectItem(MenuItem menuItem) {
        MenuAction action = findAction(menuItem.getItemId());
        if (action != null)
            action.onSelect(menuItem);
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }
}
