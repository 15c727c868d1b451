/*
 * Wraps a DatabaseHelper as a one-argument Kotlin function that restores from a path and returns
 * the restored count.
 */
package itemlist;

import app.db.DatabaseHelper;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class RestoreRef extends FunctionReferenceImpl implements Function1 {
    RestoreRef(Object receiver) {
        super(1, receiver, DatabaseHelper.class, "restore", "restore(Ljava/lang/String;)Ljava/lang/Integer;", 0);
    }

    @Override
    public Object invoke(Object path) {
        // The untyped Function1 entry point casts its argument to String, so any argument that is
        // not a String throws ClassCastException.
        return this.invoke((String)path);
    }

    public final Integer invoke(String path) {
        return ((DatabaseHelper)this.receiver).restore(path);
    }
}
