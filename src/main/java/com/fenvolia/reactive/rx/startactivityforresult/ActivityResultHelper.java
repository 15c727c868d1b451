/*
 * Finds or attaches a headless ResultFragment on the activity's platform fragment manager, tagged
 * by request code, and runs a launch through it as a Single. startActivityForResult first moves to
 * the main scheduler, then getFragment supplies the fragment, and the fragment launches the
 * request. Subclasses decide which fragment class is created.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import androidx.fragment.app.FragmentActivity;

import app.rx.RxSchedulers;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;

public abstract class ActivityResultHelper {
    private static final String TAG = "RxStartActivityForResultFragment";

    private FragmentActivity activity;

    public ActivityResultHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    private ResultFragment findFragment(Activity activity, int requestCode) {
        return (ResultFragment) findRxPermissionsFragmentStatic(activity, requestCode);
    }

    /**
     * Request code 42 gives the tag RxStartActivityForResultFragment:42, so each code maps to one
     * fragment.
     */
    private static String makeFragmentTag(int requestCode) {
        return TAG + ":" + requestCode;
    }

    private SingleSource startFragmentRequest(ActivityResultRequest request, Object o) {
        return getFragment(request).startActivityForResult(request);
    }

    public static Fragment findRxPermissionsFragmentStatic(Activity activity, int requestCode) {
        return activity.getFragmentManager().findFragmentByTag(makeFragmentTag(requestCode));
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    protected ResultFragment getFragment(ActivityResultRequest request) {
        ResultFragment fragment = findFragment(activity, request.getRequestCode());
        if (fragment == null) {
            fragment = getNewFragment();
            final FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .add(fragment, makeFragmentTag(request.getRequestCode()))
                    .commitAllowingStateLoss();
            // Runs the add now so the new fragment is attached before it launches the activity.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    protected abstract ResultFragment getNewFragment();

    /**
     * The fragment lookup and launch run inside the flatMap, after RxSchedulers.singleOnMain
     * emits, not when this method is called.
     */
    protected Single<Object> startActivityForResult(final ActivityResultRequest request) {
        return RxSchedulers.singleOnMain()
                .flatMap(o -> startFragmentRequest(request, o));
    }
}
