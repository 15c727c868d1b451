package registry;

import com.fenvolia.systemicons.DrawableIcons;

/** The icons an app offers: the drawables of the app whose package holds iconClass, then Android's own. */
public class NamedEnumRegistry extends DrawableIcons {
    private final String appName;

    private NamedEnumRegistry(Class<?> iconClass, String appName) {
        this.appName = appName;
        try {
            addDrawables(Class.forName(iconClass.getPackage().getName() + ".R$drawable"));
        } catch (ClassNotFoundException ignored) {
        }
        addDrawables(android.R.drawable.class);
    }

    public static NamedEnumRegistry create(Class<?> iconClass, String appName) {
        return new NamedEnumRegistry(iconClass, appName);
    }

    /** No name (no icon picked) gives an icon without name or drawable, not null. */
    @Override
    public icons.SystemIcon getByName(String name) {
        return name == null ? new icons.SystemIcon(null, 0) : super.getByName(name);
    }

    public String getAppName() {
        return appName;
    }
}
