package itemlist;

/** Loads a list screen's items in the background; no screen supplies one (getLoader gives null). */
public interface ItemLoader {
}
