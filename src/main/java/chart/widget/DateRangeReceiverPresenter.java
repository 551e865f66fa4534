/*
 * Listens for local widget-refresh broadcasts and turns each one into a date range handed to the
 * subclass's applyDateRange. Calling setReceiverEnabled(true) builds a new receiver and registers
 * it on the app-wide local broadcast manager. Calling setReceiverEnabled(false) unregisters the
 * current one, so the calls come in pairs.
 */
package chart.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.categories.AppApplication;
import app.dates.range.DateRangeFilter;
import app.dates.range.DateRangeType;
import app.document.WeakPresenterHolder;

public abstract class DateRangeReceiverPresenter<PRESENTER_INTERACTOR_OUTPUT> extends WeakPresenterHolder<PRESENTER_INTERACTOR_OUTPUT> {

	public boolean registered;
	public DateRangeFilter dateRange;

	public BroadcastReceiver receiver;

	/**
	 * Called by the {@link DateRangeReceiverPresenter#receiver}
	 * when a date range broadcast intent is received.
	 * @param updatedDateRange The updated date range.
	 */
	public abstract void applyDateRange(DateRangeFilter updatedDateRange);

	public void setReceiverEnabled(boolean enabled) {
		if (enabled) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					DateRangeType type = DateRangeType.INVALID;

					int dateRangeIndex = intent.getIntExtra("com.obmebex.mobileINTENT_EXTRA_DATE_RANGE", 0);
					// An index of 0 skips parsing and passes on the last stored dateRange; 0 is
					// also the default when the extra is absent.
					if (dateRangeIndex != 0) {

						DateRangeType[] rangeTypes = DateRangeType.ALL_TYPES;
						// An index at or past the end of ALL_TYPES gives a null type instead of
						// throwing.
						type = (dateRangeIndex < rangeTypes.length) ? rangeTypes[dateRangeIndex] : null;

						dateRange = new DateRangeFilter(type);

						if (dateRange.type == DateRangeType.CUSTOM) {
							// Only a CUSTOM range reads explicit start and end millis, each
							// defaulting to 0.
							dateRange.startMillis = intent.getLongExtra("com.obmebex.mobileINTENT_EXTRA_START_TIME",0);
							dateRange.endMillis = intent.getLongExtra("com.obmebex.mobileINTENT_EXTRA_END_TIME",0);
						}
					}

					applyDateRange(dateRange);
				}
			};

			LocalBroadcastManager.getInstance(AppApplication.instance).registerReceiver(receiver,
					new IntentFilter("INTENT_FILTER_REFRESH_WIDGETS"));

		}
		else if (receiver != null) {
			LocalBroadcastManager.getInstance(AppApplication.instance).unregisterReceiver(receiver);
		}
	}

}
