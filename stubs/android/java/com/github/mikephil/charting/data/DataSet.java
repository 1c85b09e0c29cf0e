// Stand-in for MPAndroidChart's DataSet: a labelled list of entries and their colours.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mValues;
    private String mLabel;
    private List<Integer> mColors = new ArrayList<>();

    public DataSet(List<T> values, String label) {
        mValues = values;
        mLabel = label;
    }

    /**
     * Only the list is replaced; MPAndroidChart also recomputes the set's minimum and maximum.
     */
    public void setValues(List<T> values) {
        mValues = values;
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    // The colours are given as colour resource ids and resolved here.
    public void setColors(int[] colors, Context c) {
        mColors = new ArrayList<>();
        for (int color : colors) {
            mColors.add(ContextCompat.getColor(c, color));
        }
    }

    public List<Integer> getColors() {
        return mColors;
    }
}
