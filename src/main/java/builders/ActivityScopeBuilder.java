package builders;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;

/** Hilt's activity component builder under the graph's member names. */
public interface ActivityScopeBuilder extends ActivityComponentBuilder {
    ActivityScopeBuilder setActivity(Activity activity);

    @Override
    default ActivityComponentBuilder activity(Activity activity) {
        return setActivity(activity);
    }
}
