/*
 * Lets a preference pick an installed icon pack. The list comes from DialogRx.loadIconPacks for
 * the activity, and a chosen pack is shown by its package name. Help and title text come from
 * string resources.
 */
package com.fenvolia.common.activity;

import iconpacks.IconPack;

import com.fenvolia.common.PrefKeys;
import com.fenvolia.reactive.rx.util.DialogRx;

import io.reactivex.rxjava3.core.Single;

public class BrowseForIconPack extends BrowseForRx<IconPack> {
    @Override
    public Single loadItems() {
        return DialogRx.loadIconPacks(activity);
    }

    @Override
    public String toDisplayValue(IconPack value) {
        return value.packageName;
    }

    @Override
    public String getHelpText() {
        return activity.getString(PrefKeys.iconPackHelp);
    }

    @Override
    public String getTitle() {
        return activity.getString(PrefKeys.iconPackTitle);
    }

    protected BrowseForIconPack() {
        super(null, 0, null);
    }
}
