package images;

import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.browseforstuff.SelectedImages;
import com.fenvolia.common.viewmodel.ListStateViewModel;

/** State of the image list screen: zoom, an image to replace and the list to hand back. */
public class SelectedImagesState extends ListStateViewModel {
    private SelectedImage imageToReplace;
    private SelectedImages imagesToReturn;

    public float getItemScale() {
        return getCurrentScale();
    }

    /** Read once, so its picker opens a single time. */
    public SelectedImage getImageToReplace() {
        SelectedImage image = imageToReplace;
        imageToReplace = null;
        return image;
    }

    public void setImageToReplace(SelectedImage image) {
        imageToReplace = image;
    }

    public SelectedImages getImagesToReturn() {
        return imagesToReturn;
    }

    public void setImagesToReturn(SelectedImages images) {
        imagesToReturn = images;
    }
}
