package com.fenvolia.common.viewmodel;

public abstract class ModelFactory {
    /**
     * Creates an empty OptionList, attaches it to the given view model and returns it.
     */
    public static OptionList create(ExtendedViewModel vm) {
        OptionList holder = new OptionList();
        vm.attach(holder);
        return holder;
    }
}
