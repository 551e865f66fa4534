/*
 * Subclass of InfoType that keeps the base mapping from category to API value. Its CREATOR
 * rebuilds an InboxInfoType from a Parcel, which matters because equals also compares the runtime
 * class.
 */
package com.obmebex.mobile.common;

import android.os.Parcel;

public class InboxInfoType extends InfoType
{
	public InboxInfoType( String category )
	{
		super( category );
	}

	public static final Creator<InboxInfoType> CREATOR = new Creator<InboxInfoType>()
	{
		@Override
		public InboxInfoType createFromParcel( Parcel in )
		{
			return new InboxInfoType( in );
		}

		@Override
		public InboxInfoType[] newArray( int size )
		{
			return new InboxInfoType[ size ];
		}
	};

	public InboxInfoType( Parcel in )
	{
		super( in );
	}

}
