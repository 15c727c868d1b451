/*
 * Shows a grid of images chosen for one field and lets the user replace and save them through
 * SelectedImagesViewModel. State updates drive the work: an image marked for replacement opens the
 * file chooser, and the first picked path replaces it. A list marked for return is handed back as
 * the activity's payload. Companion.fromPaths opens this screen with existing paths and waits for
 * the returned list, which parseIntent reads back as SelectedImages.
 */
package com.fenvolia.common.browseforstuff;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.rx.RxUtils;

import com.fenvolia.common.CommonAndroidUtils;
import com.fenvolia.common.FileUris;
import com.fenvolia.common.R_Ids;
import com.fenvolia.common.ResourceIdsN;
import com.fenvolia.common.AppConstants;
import com.fenvolia.common.Util;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.viewmodel.ModelAdapter;
import com.fenvolia.common.viewmodel.ModelList;
import com.fenvolia.common.viewmodel.ModelListActivity;
import com.fenvolia.common.viewmodel.ViewModelStateHolder;
import com.fenvolia.reactive.rx.util.DialogRx;

import kotlin.jvm.functions.Function1;

import databinding.SelectImagesBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;

import images.SelectedImagesAdapter;
import images.SelectedImagesState;
import images.SelectedImagesViewModel;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import com.fenvolia.common.viewmodel.ExtendedViewModel;
import io.reactivex.rxjava3.core.Single;

public class ActivitySelectImages extends ModelListActivity {
    public static final Companion FACTORY = new Companion(null);
    @Override
    public int getColumnCount() {
        float pixels = getResources().getDimension(ResourceIdsN.resourceId);
        return calcColumnCount(
                pixels * ((SelectedImagesState) ((SelectedImagesViewModel) getViewModel()).getState()).getItemScale()
        );
    }

    @Override
    protected int getLayoutResId() {
        return AppConstants.selectImagesLayout;
    }
    @Override
    protected Class<SelectedImagesViewModel> getViewModelClass() {
        return SelectedImagesViewModel.class;
    }

    @Override
    public int getRecyclerViewId() {
        return R_Ids.recyclerView;
    }

    protected SelectedImagesAdapter createImagesAdapter(ModelListActivity modelListActivity, SelectedImages selectedImages, RecyclerView recyclerView, Function1 selectedImageAny) {
        return new SelectedImagesAdapter(
                modelListActivity,
                (SelectedImagesViewModel) getViewModel(),
                selectedImages,
                recyclerView,
                selectedImageAny
        );
    }

    @Override
    public ModelAdapter createAdapter(ModelListActivity modelListActivity, ModelList selectedImages, RecyclerView recyclerView, Function1 selectedImageAny) {
        return createImagesAdapter(modelListActivity, (SelectedImages) selectedImages, recyclerView, selectedImageAny);
    }

    @Override
    public void onStateUpdated(ViewModelStateHolder state) {
        updateFromState((SelectedImagesState) state);
    }

    /**
     * Both fields are checked independently, so one state can trigger a replacement and a return.
     */
    protected void updateFromState(SelectedImagesState state) {
        SelectedImage image = state.getImageToReplace();
        if (image != null) {
            // The chooser runs only when a replacement is pending, and its result goes to
            // onImageSelected.
            RxUtils.subscribeSingle(createListModel(false), modelList -> onImageSelected(this, image, (SelectedImages) modelList));
        }
        SelectedImages selectedImages = state.getImagesToReturn();
        if (selectedImages != null) {
            Util.returnPayload(getActivity(), selectedImages);
        }
    }

    @Override
    public Single createListModel(boolean folderOnly) {
        // The result Single emits the chosen path list, which is mapped to SelectedImages after
        // each path is normalised by FileUris.fixFilePathNonNull.
        Single filePathsForMulti = BrowseForFiles.FileChooser.selectImageDefaults(BrowseForFiles.chooser, getActivity(), null, folderOnly, 2, null);
        Function1 pathsToImages = paths -> toSelectedImages((List) paths);
        return filePathsForMulti.map(paths -> applyMapper(pathsToImages, paths));
    }

    private static SelectedImages toSelectedImages(List paths) {
        // Kotlin's collectionSizeOrDefault pre-sizes to the list's size, falling back to 10 only
        // for non-Collection iterables.
        Collection<String> fixedPaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(paths, 10));
        Iterator iterator = paths.iterator();
        while (iterator.hasNext()) {
            fixedPaths.add(FileUris.fixFilePathNonNull((String) iterator.next()));
        }
        return new SelectedImages(fixedPaths);
    }

    private static SelectedImages applyMapper(Function1 mapper, Object paths) {
        return (SelectedImages) mapper.invoke(paths);
    }


    @Override
    protected void onFirstState() {

    }

    public final int calcColumnCount(float itemWidth) {
        // The cast truncates, so 1080 / 190 = 5.68 gives 5 columns.
        return (int) ((float) getActivity().getResources().getDisplayMetrics().widthPixels / itemWidth);
    }

    private static Unit emptyModelAction() {
        return Unit.INSTANCE;
    }

    private static Unit onImageSelected(ActivitySelectImages activity, SelectedImage image, SelectedImages images) {
        // An empty pick leaves the image unchanged; with several paths only the first is used.
        if (images.size() > 0) {
            ((SelectedImagesViewModel) activity.getViewModel()).replaceImage(image, ((SelectedImage) images.get(0)).getPath());
        }
        return Unit.INSTANCE;
    }

    public ActivitySelectImages() {
        super(false);
    }

    protected void setupModel(SelectedImagesViewModel imageListModel) {
        // Calls the superclass directly because bindViewModel in this class routes back here and
        // would recurse.
        super.bindViewModel(imageListModel);
        // The change stream is bound with a no-op action, so values are consumed without acting on
        // them here.
        bindObservable(imageListModel.observeChanges(), value -> emptyModelAction());
    }

    @Override
    public void bindViewModel(ExtendedViewModel viewModel) {
        setupModel((SelectedImagesViewModel) viewModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivitySelectImages activity = this;
        ((SelectImagesBinding) getDataBinding()).buttonSave.setOnClickListener(view -> onSaveClick( activity,view));
        // Shows the instructions under the key "instructionsmulitpleimages"; whichever button
        // closes it, nothing else happens.
        Single instructions = DialogRx.showMessageDialog(
                new DialogRx.MessageDialogRequest(
                        this,
                        "instructionsmulitpleimages",
                        "Here you can manage multiple images for the field.\n\nTouch any existing image to edit or delete it."
                )
        );
        RxUtils.subscribeSingle(
                instructions,
                messageDialogResult -> onInstructionsButton((DialogRx.DialogButton) messageDialogResult)
        );
    }

    private static final void onSaveClick(ActivitySelectImages activity, View it) {
        SelectedImagesViewModel viewModel = (SelectedImagesViewModel) activity.getViewModel();
        viewModel.save();
    }

    private static Unit onInstructionsButton(DialogRx.DialogButton dialogResult) {
        return Unit.INSTANCE;
    }

    public static final class Companion {
        private static final SelectedImages parseIntent(Intent intent) {
            // A missing result intent yields null instead of an attempt to read a payload.
            return intent!=null ? (SelectedImages) Util.getPayload(intent, SelectedImages.class) : null;
        }

        public final SelectedImages fromPaths(String... existingPaths) {
            // Every given path becomes one SelectedImage, in order, before the list is sent to
            // this activity.
            AbstractCollection<SelectedImage> selectedImageArrayList = new SelectedImages();
            Collection<SelectedImage> images = new ArrayList<>(existingPaths.length);
            for (String path : existingPaths) {
                images.add(new SelectedImage(path, null, 2, null));
            }
            selectedImageArrayList.addAll(images);

            Intent passParentIntent = CommonAndroidUtils.createIntent(
                    selectedImageArrayList,
                    ActivitySelectImages.class
            );
            // RxUtils.blockingGet waits on the Single from startForResult, so this call does not
            // return until it yields; the value is the parsed list or null.
            return (SelectedImages) RxUtils.blockingGet(
                    CommonAndroidUtils.startForResult(passParentIntent, (value) -> parseIntent((Intent)value))
            );

        }

        /**
         * Reads a stored list of paths back as images; null gives null.
         */
        public final SelectedImages parse(List<String> paths) {
            return paths == null ? null : new SelectedImages(paths);
        }

        public final SelectedImages fromList(Collection<String> existingPaths) {
            // An empty collection still opens the screen, with no images.
            return fromPaths(
                    ((String[]) existingPaths.toArray(new String[0])
            ));
        }

        private Companion() {
        }

        /**
         * FACTORY uses this constructor and passes null; it only delegates to the private
         * constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
