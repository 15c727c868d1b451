package images;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.autoremote.R;
import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.browseforstuff.SelectedImages;
import com.fenvolia.common.viewmodel.ModelAdapter;

import databinding.ViewDataBinding;
import kotlin.jvm.functions.Function1;

/** Shows each selected image in a grid cell. */
public class SelectedImagesAdapter extends ModelAdapter {
    public SelectedImagesAdapter(Activity context, SelectedImagesViewModel model, SelectedImages images, RecyclerView recyclerView, Function1 onClick) {
        super(context, model, images, recyclerView, onClick);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.selected_image_item;
    }

    @Override
    protected void bindBinding(ViewDataBinding binding, Object item) {
        ((ImageView) binding.getRoot()).setImageURI(Uri.parse(((SelectedImage) item).getPath()));
    }
}
