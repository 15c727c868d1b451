package lists;

import java.util.ArrayList;
import java.util.Collection;

public abstract class Lists {
    public static abstract class Mapper {
        public abstract Object run(Object o);
    }

    /** The mapped values, in the collection's order. */
    public static ArrayList map(Collection items, Mapper mapper) {
        ArrayList result = new ArrayList();
        for (Object item : items)
            result.add(mapper.run(item));
        return result;
    }
}
