/*
 * A raw ArrayList whose lookup, removal and size methods accept only NotificationArgs elements.
 * Each Object-typed override checks the type and passes a match to a typed method, which runs the
 * plain ArrayList behaviour. Any other type, null included, counts as absent.
 */
package com.fenvolia.common8;

import java.util.ArrayList;

public final class NotificationMessageList
        extends ArrayList {
    @Override
    public final boolean contains(Object element) {
        // Returns false without searching when the argument is null or not a NotificationArgs.
        if (!(element instanceof NotificationArgs)) return false;
        return this.containsMessage((NotificationArgs) element);
    }

    public boolean containsMessage(NotificationArgs element) {
        return super.contains(element);
    }

    public int sizeOfList() {
        return super.size();
    }

    @Override
    public final int indexOf(Object element) {
        // Returns -1, the ArrayList not-found value, for null or any other type.
        if (!(element instanceof NotificationArgs)) return -1;
        return this.indexOfMessage((NotificationArgs) element);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (!(element instanceof NotificationArgs)) return -1;
        return this.lastIndexOfMessage((NotificationArgs) element);
    }

    public int indexOfMessage(NotificationArgs element) {
        return super.indexOf(element);
    }

    public int lastIndexOfMessage(NotificationArgs element) {
        return super.lastIndexOf(element);
    }

    public boolean removeMessage(NotificationArgs remove) {
        return super.remove(remove);
    }

    @Override
    public final boolean remove(Object remove) {
        // Anything other than a NotificationArgs leaves the list unchanged and gives false.
        if (!(remove instanceof NotificationArgs)) return false;
        return this.removeMessage((NotificationArgs) remove);
    }

    @Override
    public final int size() {
        return this.sizeOfList();
    }

}
