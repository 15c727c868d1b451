/*
 * A ModelList of SelectedImage items built from file paths. Both path constructors first run the
 * no-argument constructor. They then wrap each path, in order, in a SelectedImage with identical
 * extra arguments and add them all at once.
 */
package com.fenvolia.common.browseforstuff;

import kotlin.collections.CollectionsKt;

import androidx.annotation.Keep;

import com.fenvolia.common.viewmodel.ModelList;

import java.util.ArrayList;
import java.util.Collection;

@Keep
public class SelectedImages extends ModelList<SelectedImage> {

    public SelectedImages(String... paths) {
        this();
        Collection<SelectedImage> collectIncoming = new ArrayList<>(paths.length);
        for (String s : paths) {
            collectIncoming.add(new SelectedImage(s, null, 2, null));
        }
        addAll(collectIncoming);
    }

    public SelectedImages(Collection<String> paths) {
        this();
        Iterable<String> iterable = paths;
        Collection<SelectedImage> collectIncoming = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));

        for (String s : iterable) {
            collectIncoming.add(new SelectedImage(s, null, 2, null));
        }
        addAll(collectIncoming);
    }

    public SelectedImages() {
        super(null, null, 3, null);
    }
}
