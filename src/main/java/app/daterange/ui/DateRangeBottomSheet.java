/*
 * Presents a bottom-sheet dialog of preset date ranges and reports the user's choice. The
 * constructor builds the dialog from an Activity or a Fragment's activity. setupViews fills each
 * option's label with a "start - today" span computed at build time and routes every option's
 * click to onClick. onClick turns the tapped option into a DateRangeFilter for the listener, or
 * opens CustomDateRangeActivity for the custom option, and dismisses the sheet either way.
 * updateSelection can be called at any time after construction to move the check mark to one range
 * type.
 */
package app.daterange.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obmebex.mobile.R;
import com.obmebex.ui.daterange.view.CustomDateRangeActivity;

import app.dates.DateRangeCalculator;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateRangeBottomSheet implements View.OnClickListener {

    /**
     * Only one of activity and fragment is set, by whichever constructor runs; setupViews and
     * onClick check activity first and fall back to fragment.
     */
    public Activity activity;
    public Fragment fragment;
    public BottomSheetDialog dialog;
    public LinearLayout contentView;
    /**
     * requestCode, startTime and endTime are read only when the custom option launches
     * CustomDateRangeActivity; they stay 0 until a caller assigns them.
     */
    public int requestCode;
    public long startTime;
    public long endTime;

    public LinearLayout todayOption;
    public LinearLayout thisWeekOption;
    public LinearLayout last7Option;
    public LinearLayout last14Option;
    public LinearLayout thisMonthOption;
    public LinearLayout last30Option;
    public LinearLayout last90Option;
    public LinearLayout thisQuarterOption;
    public View customOption;

    public interface DateRangeListener {
        void onDateRangeSelected(DateRangeFilter filter);
    }

    /**
     * Gets every preset choice made in onClick; when it is null a preset tap only dismisses the
     * sheet.
     */
    public DateRangeListener listener = null;

    public DateRangeBottomSheet(Activity activity) {
        this.activity = activity;
        setupViews();
    }


    public DateRangeBottomSheet(Fragment fragment) {
        this.fragment = fragment;
        setupViews();
    }

    /**
     * Requires either a non-null activity or a fragment that is attached to an activity; otherwise
     * dialog and contentView stay null. The labels are computed once here, so a sheet kept open
     * across midnight still shows the previous day's ranges.
     */
    public final void setupViews(){
        if (activity != null){
            dialog = new BottomSheetDialog(activity);
            contentView = (LinearLayout)View.inflate(activity, R.layout.dashboard_date_range_bottom_sheet, null);
        }
        else if (fragment != null && fragment.getActivity() != null){
            dialog = new BottomSheetDialog(fragment.getActivity());
            contentView = (LinearLayout) View.inflate(fragment.getActivity(), R.layout.dashboard_date_range_bottom_sheet, null);
        }
        
        dialog.setContentView(contentView);

        // To expand by default
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                if (dialog == null){
                    return;
                }

                // design_bottom_sheet is the Material container that hosts contentView; its
                // behavior is set to expanded so the whole list shows without a drag from the peek
                // height.
                FrameLayout bottomSheet = (FrameLayout)dialog.findViewById(R.id.design_bottom_sheet);
                if(bottomSheet != null) {
                    BottomSheetBehavior behaviour = BottomSheetBehavior.from(bottomSheet);
                    behaviour.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        TextView todayValue = contentView.findViewById(R.id.date_range_today_value);
        TextView thisWeekValue = contentView.findViewById(R.id.date_range_this_week_value);
        TextView last7Value = contentView.findViewById(R.id.date_range_last_7_days_value);
        TextView last14Value = contentView.findViewById(R.id.date_range_last_14_days_value);
        TextView thisMonthValue = contentView.findViewById(R.id.date_range_this_month_value);
        TextView last30Value = contentView.findViewById(R.id.date_range_last_30_days_value);
        TextView last90Value = contentView.findViewById(R.id.date_range_last_90_days_value);
        TextView thisQuarterValue = contentView.findViewById(R.id.date_range_this_quarter_value);

        // "MMM d" in the default locale gives labels such as "Mar 5", with no year or time of day.
        DateFormat dateFormate = new SimpleDateFormat("MMM d", Locale.getDefault());
        Calendar calendar = Calendar.getInstance(); // this would default to now
        Date today = new Date();
        String todayStr = dateFormate.format(today);
        todayValue.setText(todayStr);

        // Every label ends at todayStr, so each option reads as a span that runs up to and
        // includes today.
        thisWeekValue.setText(dateFormate.format(new Date(DateRangeCalculator.startOfWeek(calendar))) + " - " + todayStr);
        // Each offset is one less than the option's length because today is counted as the last
        // day; for example, 6 days back plus today gives the 7 days of "last 7 days".
        last7Value.setText(dateFormate.format(DateRangeCalculator.daysAgo(today, 6)) + " - " + todayStr);
        last14Value.setText(dateFormate.format(DateRangeCalculator.daysAgo(today, 13)) + " - " + todayStr);

        // The calendar is reset to today so the month start does not depend on any state
        // startOfWeek may have left in it; only the day is changed, and the time of day it keeps
        // does not appear in "MMM d".
        calendar.setTime(today);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        thisMonthValue.setText(dateFormate.format(calendar.getTime()) + " - " + todayStr);

        last30Value.setText(dateFormate.format(DateRangeCalculator.daysAgo(today, 29)) + " - " + todayStr);
        last90Value.setText(dateFormate.format(DateRangeCalculator.daysAgo(today, 89)) + " - " + todayStr);

        // this quarter is kind of tricky.
        // first, get current month
        // now lets set the month to nearest beginning of quarter
        calendar.setTime(today);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Each month is mapped to the first month of its three-month quarter, with the day already
        // set to 1; for example, May 20 becomes April 1 and August 3 becomes July 1.
        switch (calendar.get(Calendar.MONTH)){
            case Calendar.JANUARY: case Calendar.FEBRUARY: case Calendar.MARCH:
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
                break;
            case Calendar.APRIL: case Calendar.MAY: case Calendar.JUNE:
                calendar.set(Calendar.MONTH, Calendar.APRIL);
                break;
            case Calendar.JULY: case Calendar.AUGUST: case Calendar.SEPTEMBER:
                calendar.set(Calendar.MONTH, Calendar.JULY);
                break;
            case Calendar.OCTOBER: case Calendar.NOVEMBER: case Calendar.DECEMBER:
                calendar.set(Calendar.MONTH, Calendar.OCTOBER);
                break;
            default:
                calendar.set(Calendar.MONTH, Calendar.JANUARY);
        }
        thisQuarterValue.setText(dateFormate.format(calendar.getTime()) + " - " + todayStr);
        // The option rows are looked up only after the labels are filled; each one also holds the
        // check-mark image that updateSelection toggles.
        todayOption = contentView.findViewById(R.id.date_range_today);
        thisWeekOption = contentView.findViewById(R.id.date_range_this_week);
        last7Option = contentView.findViewById(R.id.date_range_last_7_days);
        last14Option = contentView.findViewById(R.id.date_range_last_14_days);
        thisMonthOption = contentView.findViewById(R.id.date_range_this_month);
        last30Option = contentView.findViewById(R.id.date_range_last_30_days);
        last90Option = contentView.findViewById(R.id.date_range_last_90_days);
        thisQuarterOption = contentView.findViewById(R.id.date_range_this_quarter);
        customOption = contentView.findViewById(R.id.date_range_custom);
        
        todayOption.setOnClickListener(this);
        thisWeekOption.setOnClickListener(this);
        last7Option.setOnClickListener(this);
        last14Option.setOnClickListener(this);
        thisMonthOption.setOnClickListener(this);
        last30Option.setOnClickListener(this);
        last90Option.setOnClickListener(this);
        thisQuarterOption.setOnClickListener(this);
        customOption.setOnClickListener(this);
    }

    public void show() {
        if (dialog == null){
            return;
        }

        dialog.show();
    }

    /**
     * Every type in DateRangeType is visited, so the check mark is shown only for the matching
     * type and hidden on every other row. INVALID and CUSTOM have no check mark, so passing either
     * one, or null, hides all of them.
     */
    public void updateSelection(DateRangeType type){
        for (DateRangeType dateRangeType: DateRangeType.values()) {
            ImageView image = null;
            switch (dateRangeType){
                case TODAY:
                    image = todayOption.findViewById(R.id.check_today);
                    break;
                case THIS_WEEK:
                    image = thisWeekOption.findViewById(R.id.check_this_week);
                    break;
                case LAST_7_DAYS:
                    image = last7Option.findViewById(R.id.check_last_7_days);
                    break;
                case LAST_14_DAYS:
                    image = last14Option.findViewById(R.id.check_last_14_days);
                    break;
                case THIS_MONTH:
                    image = thisMonthOption.findViewById(R.id.check_this_month);
                    break;
                case LAST_30_DAYS:
                    image = last30Option.findViewById(R.id.check_last_30_days);
                    break;
                case LAST_90_DAYS:
                    image = last90Option.findViewById(R.id.check_last_90_days);
                    break;
                case THIS_QUARTER:
                    image = thisQuarterOption.findViewById(R.id.check_this_quarter);
                    break;
                case INVALID: case CUSTOM:
                    break;
            }

            if (image != null){
                // INVISIBLE rather than GONE keeps the icon's space, so the rows don't shift as
                // the selection moves.
                image.setVisibility(dateRangeType.equals(type)? View.VISIBLE: View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Starts as INVALID and each matching id check overwrites the type; a view with none of
        // these ids reaches the listener as an INVALID filter.
        DateRangeFilter newDateFilter = new DateRangeFilter(DateRangeType.INVALID);

        if (v.getId() == R.id.date_range_today) {
            newDateFilter.type = DateRangeType.TODAY;
        }
        if (v.getId() == R.id.date_range_this_week ) {
            newDateFilter.type = DateRangeType.THIS_WEEK;
        }
        if (v.getId() == R.id.date_range_last_7_days) {
            newDateFilter.type = DateRangeType.LAST_7_DAYS;
        }
        if (v.getId() == R.id.date_range_last_14_days) {
            newDateFilter.type = DateRangeType.LAST_14_DAYS;
        }
        if (v.getId() == R.id.date_range_last_7_days) {
            newDateFilter.type = DateRangeType.LAST_7_DAYS;
        }
        if (v.getId() == R.id.date_range_this_month) {
            newDateFilter.type = DateRangeType.THIS_MONTH;
        }
        if (v.getId() == R.id.date_range_this_month) {
            newDateFilter.type = DateRangeType.THIS_MONTH;
        }
        if (v.getId() == R.id.date_range_last_30_days){
            newDateFilter.type = DateRangeType.LAST_30_DAYS;
        }
        if (v.getId() == R.id.date_range_last_90_days){
            newDateFilter.type = DateRangeType.LAST_90_DAYS;
        }
        if (v.getId() == R.id.date_range_this_quarter) {
            newDateFilter.type = DateRangeType.THIS_QUARTER;
        }

        // The custom option bypasses the listener: it starts CustomDateRangeActivity with the
        // current start and end times and returns, so the chosen range comes back through the
        // host's activity result and not through onDateRangeSelected.
        if (v.getId() == R.id.date_range_custom) {
            if (activity != null) {
                Intent intent = new Intent(activity, CustomDateRangeActivity.class);
                intent.putExtra("INTENT_EXTRA_START_TIME", startTime);
                intent.putExtra("INTENT_EXTRA_END_TIME", endTime);
                // The activity or the fragment launches the intent itself, so the result reaches
                // the onActivityResult of whichever one created the sheet.
                activity.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                Intent intent = new Intent(fragment.getActivity(), CustomDateRangeActivity.class);
                intent.putExtra("INTENT_EXTRA_START_TIME", startTime);
                intent.putExtra("INTENT_EXTRA_END_TIME", endTime);
                fragment.startActivityForResult(intent, requestCode);
            }
            dialog.dismiss();
            return;
        }

        // Preset choices go to the listener before the sheet is dismissed.
        if (listener != null){
            this.listener.onDateRangeSelected(newDateFilter);
        }
        dialog.dismiss();
    }
}
