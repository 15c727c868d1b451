package images;

import android.content.Intent;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.fenvolia.autoremote.R;
import com.fenvolia.common.Util;
import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.browseforstuff.SelectedImages;
import com.fenvolia.common.viewmodel.BottomSheetOption;
import com.fenvolia.common.viewmodel.ExtendedViewModel;
import com.fenvolia.common.viewmodel.LoadResult;
import com.fenvolia.common.viewmodel.ModelList;
import com.fenvolia.common.viewmodel.OptionList;
import com.fenvolia.common.viewmodel.ScrollPosition;

import java.util.ArrayList;
import java.util.Collection;

import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;
import itemlist.MenuAction;
import kotlin.Unit;

/**
 * The images handed in with the intent: added through the Add menu, replaced or deleted from each
 * image's sheet, and handed back on save.
 */
public class SelectedImagesViewModel extends ViewModel implements ExtendedViewModel, LifecycleObserver {
    private final SelectedImagesState state = new SelectedImagesState();
    private final PublishSubject updates = PublishSubject.create();
    private final BehaviorSubject<LoadResult<ModelList<?>>> changes = BehaviorSubject.create();
    private final PublishSubject layoutChanges = PublishSubject.create();
    private final PublishSubject results = PublishSubject.create();
    private final PublishSubject addRequests = PublishSubject.create();
    private final OptionList holder = new OptionList();
    private SelectedImages images = new SelectedImages();

    public SelectedImagesViewModel() {
        attach(holder);
    }

    @Override
    public void handleIntent(Intent intent) {
        SelectedImages payload = Util.getPayload(intent, SelectedImages.class);
        if (payload != null) images = payload;
        refresh();
        updates.onNext(state);
    }

    @Override
    public void attach(OptionList options) {
        options.add(new BottomSheetOption(null, R.string.replace_image, item -> {
            state.setImageToReplace((SelectedImage) item);
            updates.onNext(state);
            return Unit.INSTANCE;
        }, item -> true));
        options.add(new BottomSheetOption(null, R.string.delete_image, item -> {
            images.remove(item);
            refresh();
            return Unit.INSTANCE;
        }, item -> true));
    }

    public void replaceImage(SelectedImage image, String path) {
        int index = images.indexOf(image);
        if (index >= 0) images.set(index, new SelectedImage(path, null));
        refresh();
    }

    public void save() {
        state.setImagesToReturn(images);
        updates.onNext(state);
    }

    @Override
    public void addItems(Collection items) {
        images.addAll(items);
        refresh();
    }

    @Override
    public String formatItem(Object item) {
        return ((SelectedImage) item).getPath();
    }

    @Override
    public OptionList getHolder() {
        return holder;
    }

    @Override
    public boolean hasItems() {
        return !images.isEmpty();
    }

    @Override
    public boolean isBusy() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public BehaviorSubject<LoadResult<ModelList<?>>> observeChanges() {
        return changes;
    }

    /** Emits when the zoom changes, so the grid is laid out again. */
    @Override
    public PublishSubject observeErrors() {
        return layoutChanges;
    }

    @Override
    public PublishSubject observeResults() {
        return results;
    }

    /** Emits when images should be picked and added. */
    @Override
    public PublishSubject observeSelection() {
        return addRequests;
    }

    @Override
    public void refresh() {
        changes.onNext(new LoadResult.SuccessResult<>(images, null));
    }

    @Override
    public void setListener(ScrollPosition position) {
        state.setSavedPosition(position);
    }

    @Override
    public void setProgress(float progress) {
        state.setCurrentScale(state.getCurrentScale() * progress);
        layoutChanges.onNext(progress);
    }

    @Override
    public void fillItems(ArrayList items) {
        items.add(new MenuAction(R.id.add, item -> addRequests.onNext(true)));
    }

    @Override
    public int getMenuId() {
        return R.menu.select_images;
    }

    @Override
    public ArrayList getMenuItems() {
        ArrayList items = new ArrayList();
        fillItems(items);
        return items;
    }

    @Override
    public PublishSubject getUpdates() {
        return updates;
    }

    @Override
    public SelectedImagesState getState() {
        return state;
    }
}
