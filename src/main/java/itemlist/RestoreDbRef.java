/*
 * Wraps an ItemListActivity as a no-argument Kotlin function that calls its onRestoreDb hook and
 * returns Unit; BackupRestoreKt invokes it after a restore, before the list reload.
 */
package itemlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class RestoreDbRef extends FunctionReferenceImpl implements Function0 {
    RestoreDbRef(Object receiver) {
        super(0, receiver, ItemListActivity.class, "onRestoreDb", "onRestoreDb()V", 0);
    }

    @Override
    public Object invoke() {
        this.callReceiver();
        return Unit.INSTANCE;
    }

    public final void callReceiver() {
        ((ItemListActivity)this.receiver).onRestoreDb();
    }
}
