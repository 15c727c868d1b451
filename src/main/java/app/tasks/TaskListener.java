package app.tasks;

import com.google.android.gms.tasks.Task;

interface TaskListener {
    void dispatch(Task task);
}
