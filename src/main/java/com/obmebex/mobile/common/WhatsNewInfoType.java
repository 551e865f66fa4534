/*
 * Adds a "mixed" category to the base mapping and returns it unchanged. Every other category falls
 * back to InfoType.getApiValue. CREATOR restores this subclass from a Parcel.
 */
package com.obmebex.mobile.common;

import android.os.Parcel;

/**
 * Overrides getApiValue to enable "mixed" querying
 */
public class WhatsNewInfoType extends InfoType
{

	public WhatsNewInfoType( String category )
	{
		super( category );
	}

	@Override
	public String getApiValue()
	{
		// A null category throws here, before the base switch is reached.
		switch ( category )
		{
			case "mixed":
				return category;
			default:
				return super.getApiValue();
		}
	}

	public static final Creator<WhatsNewInfoType> CREATOR = new Creator<WhatsNewInfoType>()
	{
		@Override
		public WhatsNewInfoType createFromParcel( Parcel in )
		{
			return new WhatsNewInfoType( in );
		}

		@Override
		public WhatsNewInfoType[] newArray( int size )
		{
			return new WhatsNewInfoType[ size ];
		}
	};

	public WhatsNewInfoType( Parcel in )
	{
		super( in );
	}

}
