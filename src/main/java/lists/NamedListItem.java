package lists;

/** A row showing name whose id is the value. */
public class NamedListItem extends DialogListItem {
    public NamedListItem(String name, String value) {
        super(value, name, null);
    }
}
