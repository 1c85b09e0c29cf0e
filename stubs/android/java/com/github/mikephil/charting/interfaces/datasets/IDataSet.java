// Stand-in for MPAndroidChart's IDataSet: read access to a data set's entries and label.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    T getEntryForIndex(int index);

    int getEntryCount();

    String getLabel();
}
