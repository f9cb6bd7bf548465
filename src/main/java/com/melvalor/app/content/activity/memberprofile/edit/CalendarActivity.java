/*
 * Lets the user pick a date and returns it as yyyy-MM-dd, together with the unchanged typeName.
 * onCreate parses the incoming typeVal into a Calendar, limits the picker to dates giving an age
 * of 18 to 70 as of today, and shows the parsed date. Save formats the picker's fields back into
 * the result; back or up finishes without a result.
 */
package com.melvalor.app.content.activity.memberprofile.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvalor.app.R;
import com.melvalor.app.framework.Pixel.AppPixel;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date (the birthday) for typeName; typeVal in and out is yyyy-MM-dd. Selectable ages are
 * 18 to 70, as in the profile's date dialog; an unset or "1900-..." value starts 18 years ago.
 */
public class CalendarActivity extends AppCompatActivity {

    private static final int MIN_AGE = 18;
    private static final int MAX_AGE = 70;
    private DatePicker mDatePicker;
    /**
     * Echoed back in the result so the caller can tell which field the date belongs to.
     */
    private String mTypeName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        Intent in = getIntent();
        mTypeName = in.hasExtra("typeName") ? in.getStringExtra("typeName") : "";
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.my_toolbar_title);
        title.setText(in.hasExtra("typeTitle") ? in.getStringExtra("typeTitle") : "");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Today minus MIN_AGE years is the default. It stays in place when typeVal is missing,
        // starts with "1900", does not split into three parts or fails to parse.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -MIN_AGE);
        String typeVal = in.getStringExtra("typeVal");
        if (typeVal != null && !typeVal.startsWith("1900")) {
            String[] parts = typeVal.split("-");
            if (parts.length == 3) {
                try {
                    // Calendar months are 0-based, hence the minus one. The day keeps at most two
                    // characters, so "1995-03-21T00:00" gives 1995, Calendar month 2 and day 21.
                    // If any number fails to parse, set is never reached and the default date is
                    // kept.
                    date.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim().substring(0, Math.min(2, parts[2].trim().length()))));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        mDatePicker = findViewById(R.id.datePicker);
        // The latest date is MIN_AGE years before today.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, -MIN_AGE);
        Calendar minDate = Calendar.getInstance();
        // The earliest date is 71 years before today plus one day: the oldest birthday whose
        // holder is still 70 today.
        minDate.add(Calendar.YEAR, -(MAX_AGE + 1));
        minDate.add(Calendar.DAY_OF_MONTH, 1);
        mDatePicker.setMinDate(minDate.getTimeInMillis());
        mDatePicker.setMaxDate(maxDate.getTimeInMillis());
        mDatePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppPixel.setScreenName(this, "CalendarActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            Intent intent = new Intent();
            intent.putExtra("typeName", mTypeName);
            // Locale.US keeps ASCII digits, and the month is turned back to 1-based. A picker
            // showing 1995, month 2, day 21 gives "1995-03-21".
            intent.putExtra("typeVal", String.format(Locale.US, "%04d-%02d-%02d",
                    mDatePicker.getYear(), mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth()));
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
