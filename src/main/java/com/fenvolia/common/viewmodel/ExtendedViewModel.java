/*
 * Extends ViewModelContract with list-screen operations: an OptionList holder attached through
 * attach, as ModelFactory.create does, item loading and formatting, busy, loading and selection
 * flags, and Observable streams for changes, errors, results and selection.
 */
package com.fenvolia.common.viewmodel;

import java.util.Collection;
import io.reactivex.rxjava3.core.Observable;

public interface ExtendedViewModel extends ViewModelContract {
    void attach(OptionList holder);

    void addItems(Collection items);

    String formatItem(Object item);

    OptionList getHolder();

    boolean hasItems();

    boolean isBusy();

    boolean isLoading();

    boolean isSelected();

    Observable<LoadResult<ModelList<?>>> observeChanges();

    Observable observeErrors();

    Observable observeResults();

    Observable observeSelection();

    void refresh();

    void setListener(ScrollPosition listener);

    void setProgress(float progress);
}
