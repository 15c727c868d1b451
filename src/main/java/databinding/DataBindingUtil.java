package databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolia.common.AppConstants;

/** Inflates a layout and wraps it in its binding (a plain one for layouts without own views). */
public final class DataBindingUtil {
    public static ViewDataBinding inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        return bind(inflater.inflate(layoutId, parent, attachToParent), layoutId);
    }

    public static ViewDataBinding setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        return bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0), layoutId);
    }

    private static ViewDataBinding bind(View root, int layoutId) {
        if (layoutId == AppConstants.layoutBottomSheetOption) return new BottomSheetOptionBinding(root);
        if (layoutId == AppConstants.selectImagesLayout) return new SelectImagesBinding(root);
        return new ViewDataBinding(root);
    }
}
