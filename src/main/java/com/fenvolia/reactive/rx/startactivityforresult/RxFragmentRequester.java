/*
 * Binds the abstract result fragment to its owning requester. getNewFragment creates an
 * RxResultFragment and gives it this requester. The fragment then asks the requester for the
 * intent, the result conversion and a default result, and it answers a non-OK result with the
 * message Cancelled.
 */
package com.fenvolia.reactive.rx.startactivityforresult;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public abstract class RxFragmentRequester extends ActivityResultHelper {

    public RxFragmentRequester(FragmentActivity activity) {
        super(activity);
    }

    public static class RxResultFragment extends ResultFragment {
        /**
         * Set by getNewFragment right after creation; the overrides below read it without a null
         * check.
         */
        private RxFragmentRequester requester;

        public void setRequester(RxFragmentRequester requester) {
            this.requester = requester;
        }

        @Override
        protected Object convertResults(Intent data) {
            return requester.convertResult(data);
        }

        @Override
        protected Intent getIntent(ActivityResultRequest request) {
            return requester.createIntent(request);
        }

        @Override
        protected String getResultNotOkMessage() {
            return "Cancelled";
        }

        /**
         * An OK result without data emits the requester's default result when one exists;
         * otherwise the usual No result data error is sent.
         */
        @Override
        protected void handleNoResultData() {
            Object defaultResult = requester.getDefaultResult();
            if (defaultResult == null) {
                super.handleNoResultData();
                return;
            }
            announce(defaultResult);
        }
    }

    @Override
    protected RxResultFragment getNewFragment() {
        final RxResultFragment fragment = createFragment();
        fragment.setRequester(this);
        return fragment;
    }

    protected RxResultFragment createFragment() {
        return new RxResultFragment();
    }

    protected abstract Object getDefaultResult();

    protected abstract Object convertResult(Intent intent);

    protected abstract Intent createIntent(ActivityResultRequest activityRequest);
}
