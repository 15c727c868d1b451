package com.fenvolia.common.adapter;

import android.widget.BaseAdapter;

public abstract class ItemListAdapter extends BaseAdapter {
}
