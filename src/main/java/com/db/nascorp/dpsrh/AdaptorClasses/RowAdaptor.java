package com.db.nascorp.dpsrh.AdaptorClasses;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.ArrayList;

// What the list adaptors share: the activity that inflates their rows, and the rows' items
public abstract class RowAdaptor<T> extends BaseAdapter {
    protected Activity context;
    protected ArrayList<T> alCustom;

    public RowAdaptor(Activity context, ArrayList<T> alCustom)
    {
        this.context=context;
        this.alCustom=alCustom;
    }

    @Override
    public int getCount() {
        return alCustom.size();
    }

    @Override
    public Object getItem(int i) {
        return alCustom.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
}
