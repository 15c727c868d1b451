package com.fenvolia.common.viewmodel;

import java.util.Collection;

/**
 * Extends the base contract with an attached OptionList holder and observable streams for changes,
 * errors, results and selection.
 */
public interface ExtendedViewModel extends ViewModelContract {
    void attach(OptionList holder);

    void addItems(Collection items);

    String formatItem(Object item);

    OptionList getHolder();

    boolean hasItems();

    boolean isBusy();

    boolean isLoading();

    boolean isSelected();

    x6.j_2 observeChanges();

    x6.j_2 observeErrors();

    x6.j_2 observeResults();

    x6.j_2 observeSelection();

    void refresh();

    void setListener(ScrollPosition listener);

    void setProgress(float progress);
}
