/*
 * Wraps a DatabaseHelper as a no-argument Kotlin function that runs its backup and returns the
 * resulting string; ItemMenuKt passes it to BackupRestoreKt.
 */
package itemlist;

import app.db.DatabaseHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class BackupRef extends FunctionReferenceImpl implements Function0 {
    BackupRef(Object receiver) {
        super(0, receiver, DatabaseHelper.class, "backup", "backup()Ljava/lang/String;", 0);
    }

    @Override
    public final String invoke() {
        return ((DatabaseHelper)this.receiver).backup();
    }
}
