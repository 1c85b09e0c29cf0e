/*
 * Formats chart axis values as whole numbers with comma grouping, using one DecimalFormat that the
 * constructor builds and every label reuses.
 */
package prius.com.sipl.ChartsHelper;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

public class CountYAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat format;

    public CountYAxisValueFormatter() {
        // The pattern has no fraction part, so 1234.6f prints as "1,235" and 1234567f as
        // "1,234,567".
        format = new DecimalFormat("###,###,###,###");
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value);
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }

}
