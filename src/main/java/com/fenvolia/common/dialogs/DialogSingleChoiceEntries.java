package com.fenvolia.common.dialogs;

import app.dialogs.ChoiceEntry;

import java.util.ArrayList;

public class DialogSingleChoiceEntries extends ArrayList<ChoiceEntry> {
}
