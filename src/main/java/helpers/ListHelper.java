package helpers;

import java.util.ArrayList;
import java.util.List;

public class ListHelper {
    public interface Func<A, B> {
        B run(A item);
    }

    /** map applied to the items filter accepts, in list order. */
    public static <A, B> ArrayList<B> mapFiltered(List<A> list, Func<A, B> map, Func<A, Boolean> filter) {
        ArrayList<B> result = new ArrayList<>();
        for (A item : list) {
            if (Boolean.TRUE.equals(filter.run(item))) result.add(map.run(item));
        }
        return result;
    }
}
