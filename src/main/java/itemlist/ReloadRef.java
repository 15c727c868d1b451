/*
 * Wraps an ItemListActivity as a no-argument Kotlin function that calls its setListObjects and
 * returns Unit; BackupRestoreKt invokes it after a restore to reload the list.
 */
package itemlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ReloadRef extends FunctionReferenceImpl implements Function0 {
    ReloadRef(Object receiver) {
        super(0, receiver, ItemListActivity.class, "setListObjects", "setListObjects()V", 0);
    }

    @Override
    public Object invoke() {
        this.callReceiver();
        return Unit.INSTANCE;
    }

    public final void callReceiver() {
        ((ItemListActivity)this.receiver).setListObjects();
    }
}
