package generated;

import dagger.hilt.internal.UnsafeCasts;

public final class Casts {
    private Casts() {
    }

    public static <T> T unsafeCast(Object object) {
        return UnsafeCasts.unsafeCast(object);
    }
}
