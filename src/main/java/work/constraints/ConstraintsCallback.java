/*
 * Receives lists of work spec ids whose constraints are reported as met or not met.
 */
package work.constraints;

import java.util.List;

public interface ConstraintsCallback {
    void onConstraintsStateChanged(List list);

    void onConstraintsNotMet(List list);
}
