package icons;

/** A named drawable that a notification or an icon picker can use. */
public class SystemIcon {
    private final String name;
    private final int resId;

    public SystemIcon(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String toString() {
        return name;
    }
}
