/*
 * Holds three fixed integer resource identifiers, assigned in a static initializer, plus the list
 * menu identifier taken from the app's generated R class.
 */
package com.fenvolia.common;

public abstract class ResourceIdsS {
    public static final int idOne;
    public static final int idThree;
    public static final int idTwo;
    public static final int listMenu = com.fenvolia.autoremote.R.menu.list_menu;

    static {
        idOne = 2131558402;
        idTwo = 2131558403;
        idThree = 2131558407;
    }
}
