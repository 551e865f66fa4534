/*
 * Holds one category string and turns it into the value used in API queries. That string is the
 * only state written to and read from a Parcel, and equals and hashCode depend on it. equals also
 * requires the exact same runtime class.
 */
package com.obmebex.mobile.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Wraps a content category and maps it to the value used in API queries.
 */
public class InfoType implements Parcelable
{
	public String category;

	public InfoType( String category )
	{
		this.category = category;
	}

	public static boolean hasCategory( InfoType infoType )
	{
		return infoType != null && (infoType.category != null);
	}

	/**
	 * Handles strings from API - ONLY and only valid strings may be compared here. NO DISPLAY strings.
	 */
	public static String getApiValueOf( InfoType infoType )
	{
		return infoType == null ? null : infoType.getApiValue();
	}

	public String getApiValue()
	{
		// A null category throws a NullPointerException here, so callers can check hasCategory
		// first. "rss" becomes "rssFeed", and any unlisted category, for example "video", becomes
		// "invalid".
		switch ( category )
		{
			case "social":
			case "all":
			case "news":
			case "tag":
			case "broadcast":
				return category;
			case "rss":
				return "rssFeed";
			default:
				return "invalid";
		}
	}

	@Override
	public boolean equals( final Object obj )
	{
		if ( obj == null )
		{
			return false;
		}
		if ( obj == this )
		{
			return true;
		}
		// Because of this check, an InfoType and a WhatsNewInfoType with the same category are not
		// equal.
		if ( obj.getClass() != getClass() )
		{
			return false;
		}

		final InfoType that = (InfoType) obj;
		return this.category != null && that.category != null && that.category.equals( this.category );
	}

	@Override
	public int hashCode()
	{
		return Objects.hash( category );
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags )
	{
		dest.writeString( category );
	}

	public static final Creator<InfoType> CREATOR = new Creator<InfoType>()
	{
		@Override
		public InfoType createFromParcel( Parcel in )
		{
			return new InfoType( in );
		}

		@Override
		public InfoType[] newArray( int size )
		{
			return new InfoType[ size ];
		}
	};

	public InfoType()
	{
	}

	public InfoType( Parcel in )
	{
		// Reads back the single string that writeToParcel wrote, so the two methods must keep the
		// same fields in the same order.
		category = in.readString();
	}
}
