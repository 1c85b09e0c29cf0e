/*
 * Turns bar positions on a BarChart's x axis into status labels: the value is truncated to an int,
 * used as an index into a fixed name array, and every label is blanked once the chart shows more
 * than six bars.
 */
package prius.com.sipl.ChartsHelper;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class DayAxisValueFormatter implements IAxisValueFormatter {

    /**
     * Index i labels the bar at x position i, so six entries cover positions 0 to 5.
     */
    protected String[] rTypeName = new String[] {
            "Pending", "Rejected", "ANNP", "ANP", "RTP","Total"
    };

    private DecimalFormat format;
    private BarChart chart;

    public DayAxisValueFormatter(BarChart chart) {
        this.chart = chart;

        format = new DecimalFormat("###,###,###,###");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int rType = (int)value;
        // The modulo wraps positions past the array end, so a value of 7.0 gives 7 % 6 = 1 and the
        // label "Rejected".
        String rName = rTypeName[rType %rTypeName.length];
        // Hide labels when more than six bars are visible
        if (chart.getVisibleXRange() > 6) {
            rName = "";
        }
        return rName;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }

}
