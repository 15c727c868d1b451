/*
 * Binds BottomSheetOption items into bottom sheet rows through a data binding, showing each
 * option's icon and text. The constructor hands ModelAdapter an OptionBindingInflater, the options
 * and the selection callback. bindBinding, declared by ModelAdapter, casts the binding and the
 * item and passes them to bindOption. The layout id comes from AppConstants.
 */
package com.fenvolia.common.viewmodel;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.AppConstants;

import kotlin.jvm.functions.Function1;

import databinding.BottomSheetOptionBinding;
import databinding.ViewDataBinding;

public final class BottomSheetOptionAdapter extends ModelAdapter {
    private final int layoutResId;
    private final Function1 optionSelectedCallback;

    public BottomSheetOptionAdapter(Activity context, OptionList bottomSheetOptions, RecyclerView recyclerView, Function1 callbackOptionSelected) {
        super(context, new OptionBindingInflater(), bottomSheetOptions, recyclerView, callbackOptionSelected);
        this.optionSelectedCallback = callbackOptionSelected;
        this.layoutResId = AppConstants.layoutBottomSheetOption;
    }

    @Override
    public void bindBinding(ViewDataBinding binding, Object obj) {
        // The casts require a BottomSheetOptionBinding and a BottomSheetOption; any other type
        // throws ClassCastException.
        bindOption((BottomSheetOptionBinding) binding, (BottomSheetOption) obj);
    }

    protected void bindOption(BottomSheetOptionBinding binding, BottomSheetOption item) {
        ImageView imageIcon = binding.icon;
        Integer iconRes = item.getIconRes();
        if (iconRes == null) {
            // An option without an icon takes no space.
            imageIcon.setVisibility(View.GONE);
        } else {
            // Visibility is set back on this path because a recycled row may have been hidden for
            // an earlier option with no icon.
            imageIcon.setVisibility(View.VISIBLE);
            imageIcon.setImageResource(iconRes.intValue());
        }
        // The text resource is resolved through the adapter's context on every bind.
        binding.text.setText(getContext().getString(item.getTextRes()));
    }

    @Override
    protected int getLayoutResId() {
        return this.layoutResId;
    }
}
