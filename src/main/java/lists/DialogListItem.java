package lists;

/** One row of a list dialog: id (what is picked), text shown, and an optional icon. */
public class DialogListItem {
    private final String id;
    private final String name;
    private final String iconUrl;
    private int iconRes;
    private Integer iconSize;

    public DialogListItem(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public DialogListItem(String id, String name, int iconRes, Integer iconSize) {
        this(id, name, null);
        this.iconRes = iconRes;
        this.iconSize = iconSize;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name != null ? name : id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Integer getIconSize() {
        return iconSize;
    }

    @Override
    public String toString() {
        return getName();
    }
}
