/*
 * Combines seven WorkManager constraint controllers (charging, battery not low, storage not low
 * and four network checks) into one per-work-spec check. replaceWorkSpecs hands the same specs to
 * every controller; controllers report back through the two callback methods here, which forward
 * to the supplied ConstraintsCallback. A work spec counts as met only when no controller
 * constrains it, and one lock serializes replacement, checks, resets and forwarding.
 */
package work.constraints;

import android.content.Context;

import androidx.work.Logger;

import androidx.work.impl.constraints.controllers.BatteryChargingController;
import androidx.work.impl.constraints.controllers.BatteryNotLowController;
import androidx.work.impl.constraints.controllers.ConstraintController;
import androidx.work.impl.constraints.controllers.NetworkConnectedController;
import androidx.work.impl.constraints.controllers.NetworkMeteredController;
import androidx.work.impl.constraints.controllers.NetworkNotRoamingController;
import androidx.work.impl.constraints.controllers.NetworkUnmeteredController;
import androidx.work.impl.constraints.controllers.StorageNotLowController;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class WorkConstraintsTracker implements ConstraintController.OnConstraintUpdatedCallback {
    private static final String TAG = Logger.tagWithPrefix("WorkConstraintsTracker");
    private final ConstraintsCallback callback;
    private final ConstraintController[] trackers;
    private final Object lock;

    public WorkConstraintsTracker(Context context, TaskExecutor taskExecutor, ConstraintsCallback callback) {
        Context applicationContext = context.getApplicationContext();
        this.callback = callback;
        // All controllers use the application context, so the tracker does not hold on to an
        // activity or service context.
        this.trackers = new ConstraintController[]{new BatteryChargingController(applicationContext, taskExecutor), new BatteryNotLowController(applicationContext, taskExecutor), new StorageNotLowController(applicationContext, taskExecutor), new NetworkConnectedController(applicationContext, taskExecutor), new NetworkUnmeteredController(applicationContext, taskExecutor), new NetworkNotRoamingController(applicationContext, taskExecutor), new NetworkMeteredController(applicationContext, taskExecutor)};
        this.lock = new Object();
    }

    @Override
    public void onConstraintsStateChanged(List workSpecIds) {
        // areConstraintsMet takes the same lock again inside this block; Java monitors are
        // reentrant, so this does not deadlock.
        synchronized (this.lock) {
            ArrayList metIds = new ArrayList();
            Iterator iterator = workSpecIds.iterator();

            while (true) {
                while (true) {
                    String workSpecId;
                    do {
                        if (!iterator.hasNext()) {
                            if (this.callback != null) {
                                this.callback.onConstraintsStateChanged(metIds);
                            }

                            return;
                        }

                        workSpecId = (String) iterator.next();
                    } while (!this.areConstraintsMet(workSpecId));

                    Logger.c().a(TAG, String.format("Constraints met for %s", workSpecId));
                    metIds.add(workSpecId);
                }
            }
        }
    }

    @Override
    public void onConstraintsNotMet(List workSpecIds) {
        // Passes the list through unfiltered; only the met direction is rechecked against all
        // controllers.
        synchronized (this.lock) {
            if (this.callback != null) {
                this.callback.onConstraintsNotMet(workSpecIds);
            }

        }
    }

    /**
     * Stops at the first controller that constrains the id and logs which controller it was; with
     * no controller constraining it the result is true.
     */
    public boolean areConstraintsMet(String workSpecId) {
        synchronized (this.lock) {
            ConstraintController[] controllers = this.trackers;

            for (ConstraintController controller : controllers) {
                if (controller.isWorkSpecConstrained(workSpecId)) {
                    Logger.c().a(TAG, String.format("Work %s constrained by %s", workSpecId, controller.getClass().getSimpleName()));
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Callbacks are removed from every controller before any replace and set again only after all
     * controllers hold the new specs, so nothing a controller reports during replacement reaches
     * this tracker while the controllers are partly updated.
     */
    public void replaceWorkSpecs(Iterable workSpecs) {
        synchronized (this.lock) {
            for (ConstraintController controller : this.trackers) {
                controller.setCallback(null);
            }

            for (ConstraintController controller : this.trackers) {
                controller.replace(workSpecs);
            }

            for (ConstraintController controller : this.trackers) {
                controller.setCallback(this);
            }

        }
    }

    /**
     * Resets every controller but leaves their callbacks as they were.
     */
    public void reset() {
        synchronized (this.lock) {
            ConstraintController[] controllers = this.trackers;

            for (ConstraintController controller : controllers) {
                controller.reset();
            }

        }
    }
}
