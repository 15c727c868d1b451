package databinding;

import android.view.View;

/** Base of the hand-written layout bindings: holds the inflated root view. */
public class ViewDataBinding {
    private final View root;

    public ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
