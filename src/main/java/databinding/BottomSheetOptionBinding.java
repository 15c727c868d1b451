package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.autoremote.R;

/** Binding of layout bottom_sheet_option. */
public class BottomSheetOptionBinding extends ViewDataBinding {
    public final ImageView icon;
    public final TextView text;

    public BottomSheetOptionBinding(View root) {
        super(root);
        icon = root.findViewById(R.id.icon);
        text = root.findViewById(R.id.text);
    }
}
