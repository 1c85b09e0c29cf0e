// Stand-in for MPAndroidChart's Description: keeps whether the chart's description is shown.
package com.github.mikephil.charting.components;

public class Description {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
