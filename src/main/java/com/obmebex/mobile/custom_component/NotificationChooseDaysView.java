/*
 * Shows seven day buttons and keeps its own copy of a day map keyed "mon" to "sun". Clicks do
 * nothing until setCurrentDays has loaded a seven-entry map and setListener has set a listener,
 * which must be a WhatsNewSetupFragment. toggleDay flips one entry and restyles the given button.
 * It then writes the whole map into the fragment's schedule and asks the fragment to update its
 * next button. Button clicks go to EvenDayClickListener and OddDayClickListener, each created with
 * this view and an index.
 */
package com.obmebex.mobile.custom_component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.obmebex.mobile.R;
import com.obmebex.mobile.model.WhatsNewSchedule;

import app.ui.EvenDayClickListener;
import app.ui.OddDayClickListener;
import whatsnew.setup2.WhatsNewSetupFragment;

import java.util.HashMap;

/**
 * Displays one week and allows user to choose on which day notifications will be received.
 * 
 * User actions are ignored until initial values are provided.
 */
public class NotificationChooseDaysView extends LinearLayout
{
	/**
	 * Replaced by a copy in setCurrentDays. toggleDay stays inactive until it holds exactly seven
	 * entries.
	 */
	public HashMap<String, Boolean> dayStates = new HashMap<>( 7 );
	public Context context;
	public static final int DEFAULT_VALUE = 0;
	public Button mondayButton;
	public Button tuesdayButton;
	public Button wednesdayButton;
	public Button thursdayButton;
	public Button fridayButton;
	public Button saturdayButton;
	public Button sundayButton;
	public DaysListener listener;

	public NotificationChooseDaysView( Context context, AttributeSet attrs )
	{
		super( context, attrs );

		this.context = context;

		// load attributes
		TypedArray a = context.getTheme().obtainStyledAttributes( attrs, R.styleable.NotificationChooseDaysView, 0, 0 );

		try
		{
			a.getInteger( 0, DEFAULT_VALUE );
		}
		finally
		{
			// Recycling in finally returns the TypedArray even if reading the attribute throws.
			a.recycle();
		}

		View v = inflate( this.context, R.layout.notification_choose_days, this );
		mondayButton = v.findViewById( R.id.monday_button );
		tuesdayButton = v.findViewById( R.id.tuesday_button );
		wednesdayButton = v.findViewById( R.id.wednesday_button );
		thursdayButton = v.findViewById( R.id.thursday_button );
		fridayButton = v.findViewById( R.id.friday_button );
		saturdayButton = v.findViewById( R.id.saturday_button );
		sundayButton = v.findViewById( R.id.sunday_button );

		mondayButton.setOnClickListener( new EvenDayClickListener( this, 0 ) );
		tuesdayButton.setOnClickListener( new OddDayClickListener( this, 0 ) );
		wednesdayButton.setOnClickListener( new EvenDayClickListener( this, 1 ) );
		thursdayButton.setOnClickListener( new OddDayClickListener( this, 1 ) );
		fridayButton.setOnClickListener( new EvenDayClickListener( this, 2 ) );
		saturdayButton.setOnClickListener( new OddDayClickListener( this, 2 ) );
		sundayButton.setOnClickListener( new EvenDayClickListener( this, 3 ) );
	}

	public interface DaysListener
	{
	}

	public final void toggleDay( int dayNumber, Button button )
	{
		// Without seven entries a get below could return null and fail on unboxing. Without a
		// listener there is no schedule to write to.
		if ( dayStates.size() == 7 && listener != null )
		{
			// Toggle days state
			boolean newState = false;

			// dayNumber 0 to 6 stands for mon to sun, so 2 flips "wed". Any other value leaves the
			// map unchanged and newState false, so the button is drawn as unselected.
			switch ( dayNumber )
			{
				case 0:
					newState = !dayStates.get( "mon" );
					dayStates.put( "mon", newState );
					break;
				case 1:
					newState = !dayStates.get( "tue" );
					dayStates.put( "tue", newState );
					break;
				case 2:
					newState = !dayStates.get( "wed" );
					dayStates.put( "wed", newState );
					break;
				case 3:
					newState = !dayStates.get( "thu" );
					dayStates.put( "thu", newState );
					break;
				case 4:
					newState = !dayStates.get( "fri" );
					dayStates.put( "fri", newState );
					break;
				case 5:
					newState = !dayStates.get( "sat" );
					dayStates.put( "sat", newState );
					break;
				case 6:
					newState = !dayStates.get( "sun" );
					dayStates.put( "sun", newState );
					break;
			}

			// Redraw button and write changes to the schedule
			updateButtonStyle( button, newState );

			// The cast requires the listener to be a WhatsNewSetupFragment; any other DaysListener
			// causes a ClassCastException.
			WhatsNewSchedule schedule = ((WhatsNewSetupFragment) listener).getSchedule();
			if ( schedule == null )
			{
				Log.e( "WhatsNewSetupNotifFrag", "onDaysSet null schedule" );
			}
			else
			{
				// The whole map is handed over after each toggle, and then the fragment rechecks
				// its next button.
				schedule.setDayMap( dayStates );
				((WhatsNewSetupFragment) listener).updateNextButton();
			}
		}
	}

	public final void updateButtonStyle( Button button, boolean newState )
	{
		// A selected day gets the filled oval with white text, and an unselected day gets the
		// other oval with aqua text.
		button.setBackgroundResource( newState ? R.drawable.oval_day_selected : R.drawable.oval_day_unselected );
		int newColor = newState ? R.color.w3c__white : R.color.whats_new_aqua;
		button.setTextColor( ContextCompat.getColor( context, newColor ) );
	}

	/** Loads current days map into view. */
	public void setCurrentDays( HashMap<String, Boolean> dayMap )
	{
		// Cloning keeps later toggles out of the caller's map. dayMap must not be null, because
		// clone is called on it.
		dayStates = (HashMap<String, Boolean>) dayMap.clone();

		// A map of any other size leaves the buttons as they are and keeps toggleDay inactive.
		if ( dayStates != null && dayStates.size() == 7 )
		{
			// Each entry must be non-null, because get is unboxed into the boolean parameter of
			// updateButtonStyle.
			updateButtonStyle( mondayButton, dayStates.get( "mon" ) );
			updateButtonStyle( tuesdayButton, dayStates.get( "tue" ) );
			updateButtonStyle( wednesdayButton, dayStates.get( "wed" ) );
			updateButtonStyle( thursdayButton, dayStates.get( "thu" ) );
			updateButtonStyle( fridayButton, dayStates.get( "fri" ) );
			updateButtonStyle( saturdayButton, dayStates.get( "sat" ) );
			updateButtonStyle( sundayButton, dayStates.get( "sun" ) );
		}
	}

	public void setListener( DaysListener listener )
	{
		this.listener = listener;
	}
}
