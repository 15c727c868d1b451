package com.fenvolia.common.tasker.dynamic;

/** How a plug-in input is offered: fixed options ("key:label" each) or the name of a source of options. */
public interface TaskerInput {
    String[] Options();

    String OptionsDynamic();
}
