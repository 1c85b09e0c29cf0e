/*
 * Formats, parses and picks dates as dd/MM/yyyy text, and converts between zero-based Calendar
 * months and one-based month numbers. Both dialog methods write the chosen date into an EditText
 * through formatDate and the shared formatter. The to-date dialog also parses the from-date field
 * with that same formatter, so the earliest day it offers matches what the pickers wrote.
 */
package prius.com.sipl.Helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates are shown and sent as dd/MM/yyyy, months are counted 1 to 12.
 */
public class DatePickerManager {

    private static final String[] MONTH_NAMES = {"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December"};

    Context context;
    /**
     * Locale.ENGLISH keeps the digits and pattern the same whatever the device language is, so the
     * text parsed back matches the text written.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

    public DatePickerManager(Context context) {
        this.context = context;
    }

    public int getCurrentMonth() {
        // Calendar.MONTH counts January as 0, so adding 1 turns it into 1 and December into 12.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Month name for 1 (January) to 12 (December).
     */
    public static String setMonthName(int month) {
        // The index is shifted by one: 3 reads MONTH_NAMES[2], "March". A value outside 1 to 12
        // throws ArrayIndexOutOfBoundsException.
        return MONTH_NAMES[month - 1];
    }

    public String getCurrentDate() {
        return dateFormat.format(new Date());
    }

    /**
     * Opens a picker on today's date and writes the chosen date into the field.
     */
    public void getCurrentDatePickDialog(final EditText txtDate) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                txtDate.setText(formatDate(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * Opens a picker for the to-date that allows no day before the from-date, when one is filled.
     */
    public void getDat(EditText txtFromDate, final EditText txtToDate) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                txtToDate.setText(formatDate(year, month, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        String fromDate = txtFromDate.getText().toString().trim();
        // An empty from-date leaves the picker with no lower limit.
        if (!fromDate.equals("")) {
            try {
                // The parsed date is the start of the from-day, so that day itself can still be
                // picked. Text that does not match dd/MM/yyyy throws ParseException, which is
                // caught, and the dialog then opens with no limit.
                datePickerDialog.getDatePicker().setMinDate(dateFormat.parse(fromDate).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        datePickerDialog.show();
    }

    private String formatDate(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The picker hands over a zero-based month and Calendar.set also takes a zero-based month,
        // so no shift is needed. The time of day is left as it is, and the pattern drops it.
        calendar.set(year, month, dayOfMonth);
        return dateFormat.format(calendar.getTime());
    }
}
