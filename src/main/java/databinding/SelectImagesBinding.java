package databinding;

import android.view.View;

import com.fenvolia.autoremote.R;

/** Binding of layout select_images. */
public class SelectImagesBinding extends ViewDataBinding {
    public final View buttonSave;

    public SelectImagesBinding(View root) {
        super(root);
        buttonSave = root.findViewById(R.id.buttonSave);
    }
}
