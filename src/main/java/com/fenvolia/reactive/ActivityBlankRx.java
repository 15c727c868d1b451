/*
 * Supplies a blank activity on demand and hands it to Rx callers. A request queues a
 * PendingRequest in a lazily created static list and starts the activity; onCreate binds the
 * newest unbound request and emits the activity through its success subject. When the activity is
 * destroyed, the bound request emits on its result subject and leaves the list, which is what
 * finishWithResult waits for. Activity results are forwarded to a fragment found by
 * ActivityResultHelper.
 */
package com.fenvolia.reactive;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvolia.common.AppContextProvider;
import com.fenvolia.common.Util;
import com.fenvolia.common8.AndroidVersion;
import com.fenvolia.reactive.rx.startactivityforresult.ActivityResultHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.rxjava3.subjects.SingleSubject;

import java.util.ArrayList;
import java.util.Iterator;

import io.reactivex.rxjava3.core.Single;

public class ActivityBlankRx extends AppCompatActivity {

    /**
     * Links one launch to the activity that serves it: successSubject fires once onCreate binds
     * the activity, and resultSubject fires once that activity is destroyed. activity stays null
     * until bound, which is how onCreate tells free requests apart.
     */
    private static final class PendingRequest {

        private final SingleSubject successSubject;
        private SingleSubject resultSubject;

        private ActivityBlankRx activity;

        public PendingRequest() {
            this.successSubject = SingleSubject.create();
            this.resultSubject = SingleSubject.create();
        }

        public final ActivityBlankRx getActivity() {
            return this.activity;
        }

        public final SingleSubject getSuccessSubject() {
            return this.successSubject;
        }

        public final SingleSubject getResultSubject() {
            return this.resultSubject;
        }

        public final void setActivity(ActivityBlankRx activityBlankRx) {
            this.activity = activityBlankRx;
        }
    }

    /**
     * Static queue of pending requests. The overrides route typed calls to ArrayList; anything
     * that is not a PendingRequest is reported absent, with index -1.
     */
    private static final class PendingRequestList extends ArrayList {

        public PendingRequestList() {
        }

        /**
         * Matches by the bound activity's equals and skips unbound requests, so null means this
         * activity was never bound or its request has already completed.
         */
        public final PendingRequest findByActivity(ActivityBlankRx activityBlankRx) {
            Iterator it = iterator();
            while (it.hasNext()) {
                PendingRequest pendingRequest = (PendingRequest) it.next();
                if (pendingRequest.getActivity() != null && activityBlankRx.equals(pendingRequest.getActivity())) {
                    return pendingRequest;
                }
            }
            return null;
        }

        public final PendingRequest takeLast() {
            return size() > 0 ? (PendingRequest) get(size() - 1) : null;
        }

        @Override // java.util.ArrayList
        public final boolean contains(Object obj) {
            if (obj instanceof PendingRequest) {
                return containsExact((PendingRequest) obj);
            }
            return false;
        }

        public boolean containsExact(PendingRequest pendingRequest) {
            return super.contains(pendingRequest);
        }

        @Override // java.util.ArrayList, java.util.List
        public final int indexOf(Object obj) {
            if (obj instanceof PendingRequest) {
                return indexOfRequest((PendingRequest) obj);
            }
            return -1;
        }

        @Override // java.util.ArrayList, java.util.List
        public final int lastIndexOf(Object obj) {
            if (obj instanceof PendingRequest) {
                return lastIndexOfRequest((PendingRequest) obj);
            }
            return -1;
        }

        @Override // java.util.ArrayList, java.util.AbstractCollection, java.util.List, java.util.Collection
        public final boolean remove(Object obj) {
            if (obj instanceof PendingRequest) {
                return removeRequest((PendingRequest) obj);
            }
            return false;
        }

        @Override // java.util.AbstractCollection, java.util.List, java.util.Collection
        public final int size() {
            return count();
        }

        public int count() {
            return super.size();
        }

        public int indexOfRequest(PendingRequest pendingRequest) {
            return super.indexOf(pendingRequest);
        }

        public int lastIndexOfRequest(PendingRequest pendingRequest) {
            return super.lastIndexOf(pendingRequest);
        }

        public boolean removeRequest(PendingRequest pendingRequest) {
            return super.remove(pendingRequest);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public static final PendingRequestList getRequests(Companion companion) {
            return companion.getRequestList();
        }

        private final PendingRequestList getRequestList() {
            return (PendingRequestList) getRequestsHolder().getValue();
        }

        public final Single request() {
            return requestDefault(this, null, 1, null);
        }

        /**
         * Follows the default-argument pattern: bit 1 of defaultsMask means no flags were given,
         * so num is reset to null. request() passes mask 1 and so launches with no extra flags.
         */
        public static Single requestDefault(Companion companion, Integer num, int defaultsMask, Object unused) {
            if ((defaultsMask & 1) != 0) {
                num = null;
            }
            return companion.requestWithFlags(num);
        }

        public final Single requestNewTask() {
            // Adds no-history and exclude-from-recents on top of the flags that requestWithFlags
            // always sets.
            return requestWithFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        // Starts a blank activity and emits it once it has been created
        public final Single requestWithFlags(Integer num) {
            final PendingRequest pendingRequest = new PendingRequest();
            // Must be queued before startActivity, so onCreate can find it.
            getRequestList().add(pendingRequest);
            Intent intent = new Intent(AppContextProvider.getContext(), ActivityBlankRx.class);
            // setFlags replaces any earlier flags and the caller's flags are then added, so
            // NEW_TASK and MULTIPLE_TASK are always present.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            if (num != null) {
                intent.addFlags(num.intValue());
            }
            AppContextProvider.getContext().startActivity(intent);
            // The returned Single emits only after onCreate binds this request; if the activity
            // never starts, it never emits.
            return pendingRequest.getSuccessSubject();
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final Lazy getRequestsHolder() {
        return lazyRequests;
    }

    private static final PendingRequestList createPendingRequests() {
        return new PendingRequestList();
    }

    public static final Single observeResult() {
        return Companion.request();
    }

    /**
     * Runs from onDestroy. It emits this activity on the bound request's result subject, then
     * drops the request so the list does not hold finished activities. Without a bound request
     * there is nothing to do.
     */
    private final void completePendingRequest() {
        PendingRequest pendingRequest = Companion.getRequests(Companion).findByActivity(this);
        if (pendingRequest == null) {
            return;
        }
        pendingRequest.getResultSubject().onSuccess(this);
        Companion.getRequests(Companion).remove(pendingRequest);
    }

    public final Single finishWithResult() {
        // A destroyed activity has already completed its request, so it is returned at once.
        if (isDestroyed()) {
            return Single.just(this);
        }
        // finish() only starts shutdown; the returned result subject emits once onDestroy runs
        // completePendingRequest. Without a bound request, the activity is returned immediately.
        super.finish();
        PendingRequest pendingRequest = Companion.getRequests(Companion).findByActivity(this);
        if (pendingRequest != null) {
            SingleSubject resultSubject = pendingRequest.getResultSubject();
            if (resultSubject != null) {
                return resultSubject;
            }
        }
        return Single.just(this);
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes the result to the fragment that ActivityResultHelper finds for this request code;
        // results with no such fragment go no further.
        Fragment rxPermissionsFragment = ActivityResultHelper.findRxPermissionsFragmentStatic(this, requestCode);
        if (rxPermissionsFragment != null) {
            rxPermissionsFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override // android.app.Activity
    protected void onCreate(Bundle bundle) {
        // The no-limits layout flag is set before super.onCreate, on API 19 and later.
        if (AndroidVersion.isSdkAtLeast(19)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        super.onCreate(bundle);
        Util.setupActivity(this);
        // Binds to the newest pending request not yet bound. With no such request pending, the
        // activity closes itself.
        PendingRequestList requests = Companion.getRequests(Companion);
        PendingRequest unboundRequest = null;
        // Scans from the end, so with requests [A bound, B free, C free] the newest free one, C,
        // is chosen.
        for (int i = requests.size() - 1; i >= 0 && unboundRequest == null; i--) {
            PendingRequest candidate = (PendingRequest) requests.get(i);
            if (candidate.getActivity() == null) unboundRequest = candidate;
        }
        if (unboundRequest != null) {
            unboundRequest.setActivity(this);
            unboundRequest.getSuccessSubject().onSuccess(this);
        } else {
            finish();
        }
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, so the result subject emits an activity that is already
        // destroyed.
        completePendingRequest();
    }

    public static final Companion Companion = new Companion(null);
    private static final Lazy lazyRequests = LazyKt.lazy(() -> createPendingRequests());
}
