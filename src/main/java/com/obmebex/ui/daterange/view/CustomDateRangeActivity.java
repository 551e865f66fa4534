/*
 * Lets the user pick a custom start and end day and returns them, as epoch milliseconds, to the
 * calling activity. Initial values come from intent extras, or default to the last seven days
 * ending now. Tapping either date row records which end is being edited, showDatePicker opens a
 * dialog seeded from that end, and onDateSet stores the pick, redraws its label and checks order
 * and length. The checkmark returns both values with RESULT_OK, while the close button finishes
 * without setting a result.
 */
package com.obmebex.ui.daterange.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obmebex.mobile.R;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

import analytics.AnalyticsState;
import app.dates.DateRangeCalculator;

public class CustomDateRangeActivity extends FragmentActivity implements DatePickerDialog.OnDateSetListener {

  public int pickerVersionCode = 3;
  public int selectionModeCode = 1;
  public int accentColorRes = R.color.light_aqua;

  /**
   * Epoch milliseconds; 0 means not supplied, and onCreate replaces it with a default.
   */
  public long startTime;
  public long endTime;

  public TextView startDateText;
  public TextView endDateText;
  public ImageButton checkmarkButton;
  public View errorLayout;
  public TextView errorText;

  public String dateRangeExceededMessage;
  public String dateRangeOrderMessage;

  /**
   * Set by the row click listeners just before the picker opens, and read by showDatePicker and
   * onDateSet to choose which end to use.
   */
  public boolean isEditingStartDate;

  // Longest range that can be confirmed.
  public static final int MAX_RANGE_DAYS = 366;

  public Drawable checkmarkAquaDrawable;
  public Drawable checkmarkDisabledDrawable;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_custom_date);

    Bundle bundle = getIntent().getExtras();
    // Without extras both times stay 0, so the defaults below apply; a passed 0 is also treated as
    // missing.
    if (bundle != null) {
      startTime = bundle.getLong("INTENT_EXTRA_START_TIME", 0);
      endTime = bundle.getLong("INTENT_EXTRA_END_TIME", 0);
    }

    ImageButton closeButton = (ImageButton) findViewById(R.id.closeButton);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    checkmarkButton = (ImageButton) findViewById(R.id.checkmarkButton);
    checkmarkButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The result uses different extra keys from the ones read in onCreate.
        Intent data = new Intent();
        data.putExtra("CUSTOM_START_DATE", startTime);
        data.putExtra("CUSTOM_END_DATE", endTime);
        setResult(Activity.RESULT_OK, data);
        finish();
      }
    });

    errorLayout = findViewById(R.id.errorLayout);
    errorText = (TextView) findViewById(R.id.errorText);

    findViewById(R.id.startDateLayout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isEditingStartDate = true;
        showDatePicker(CustomDateRangeActivity.this);
      }
    });

    findViewById(R.id.endDateLayout).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isEditingStartDate = false;
        showDatePicker(CustomDateRangeActivity.this);
      }
    });

    startDateText = (TextView) findViewById(R.id.startDate);
    endDateText = (TextView) findViewById(R.id.endDate);

    // One calendar serves both labels: it is set to the start, formatted, then reset to the end.
    Calendar calendar = Calendar.getInstance();
    if(startTime != 0) {
      calendar.setTimeInMillis(startTime);
    } else {
      // Set to default (week)
      calendar.add(Calendar.DATE, -6);
      // Six days back plus today gives seven calendar days; the start keeps the current time of
      // day, not midnight.
      startTime = calendar.getTimeInMillis();
    }
    startDateText.setText(DateRangeCalculator.format(calendar.getTime()));

    if(endTime != 0) {
      calendar.setTimeInMillis(endTime);
    } else {
      calendar.setTimeInMillis(System.currentTimeMillis());
      endTime = calendar.getTimeInMillis();
    }
    endDateText.setText(DateRangeCalculator.format(calendar.getTime()));

    dateRangeExceededMessage = getString(R.string.date_range_exceeded);
    dateRangeOrderMessage = getString(R.string.date_range_order);

    checkmarkAquaDrawable = getDrawable(R.drawable.checkmark_aqua);
    checkmarkDisabledDrawable = getDrawable(R.drawable.checkmark_disabled);
  }

  /**
   * Static but bound to the activity passed in; the dialog is seeded with the year, month and day
   * of the end being edited, while the time of day stays the current one.
   */
  public static void showDatePicker(CustomDateRangeActivity activity) {
    Calendar currentSelection = Calendar.getInstance();
    if(activity.isEditingStartDate) {
      currentSelection.setTimeInMillis(activity.startTime);
    } else {
      currentSelection.setTimeInMillis(activity.endTime);
    }
    int year = currentSelection.get(Calendar.YEAR);
    int month = currentSelection.get(Calendar.MONTH);
    int day = currentSelection.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog dpd = new DatePickerDialog();
    Calendar dpdInstance = Calendar.getInstance(dpd.getTimeZone());
    dpdInstance.set(Calendar.YEAR, year);
    dpdInstance.set(Calendar.MONTH, month);
    dpdInstance.set(Calendar.DAY_OF_MONTH, day);

    // set listener, initial date and time zone
    dpd.initialize(activity, dpdInstance);
    dpd.setTimeZone(dpdInstance.getTimeZone());

    // set version
    dpd.setVersion(DatePickerDialog.Version.VERSION_2);

    // set accent color
    Resources resources = activity.getResources();
    // The alpha channel is forced to 255, so the accent is opaque whatever alpha the resource has.
    int color = resources.getColor(activity.accentColorRes);
    int r = Color.red(color);
    int g = Color.green(color);
    int b = Color.blue(color);
    dpd.setAccentColor(Color.argb(255, r, g, b));

    dpd.show(activity.getSupportFragmentManager(), "CustomDateRangeActivity");
  }

  /**
   * Stores the picked day as the start (its first millisecond) or the end (its last millisecond),
   * shows it, and allows confirming only while the start is not after the end and the range is at
   * most MAX_RANGE_DAYS long.
   */
  @Override
  public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
    Calendar calendar = Calendar.getInstance();
    // clear() wipes the time fields, so the picked day starts at 00:00:00.000 in the default time
    // zone.
    calendar.clear();
    calendar.set(year, monthOfYear, dayOfMonth);
    if (isEditingStartDate) {
      startTime = calendar.getTimeInMillis();
      startDateText.setText(DateRangeCalculator.format(calendar.getTime()));
    } else {
      // The next day's midnight minus one millisecond gives the last moment of the picked day,
      // 23:59:59.999.
      calendar.add(Calendar.DATE, 1);
      calendar.add(Calendar.MILLISECOND, -1);
      endTime = calendar.getTimeInMillis();
      endDateText.setText(DateRangeCalculator.format(calendar.getTime()));
    }

    String error = null;
    // Order is checked first, so a reversed range shows the order message even if it is also too
    // long.
    if (startTime > endTime) {
      error = dateRangeOrderMessage;
    } else if (endTime - startTime > MAX_RANGE_DAYS * 24L * 60 * 60 * 1000) {
      error = dateRangeExceededMessage;
    }
    // A null error hides the layout, empties the text and enables the checkmark with the aqua
    // image.
    errorLayout.setVisibility(error != null ? View.VISIBLE : View.GONE);
    errorText.setText(error);
    checkmarkButton.setEnabled(error == null);
    checkmarkButton.setImageDrawable(error == null ? checkmarkAquaDrawable : checkmarkDisabledDrawable);
  }

  @Override
  public void attachBaseContext(Context newBase) {
    Context context = newBase;
    // The base context is wrapped only on API 24 and above, and only when AnalyticsState.currentLanguage is
    // set. Otherwise it is attached unchanged.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
      if(AnalyticsState.currentLanguage != null){
        context = AnalyticsState.wrapContext(newBase, AnalyticsState.currentLanguage);
      }
    }
    super.attachBaseContext(context);
  }
}
