package com.obmebex.mobile.common;

/**
 * Every category, known or not, yields an empty API value and never "invalid".
 */
public class ExploreInfoType extends InfoType
{

	public ExploreInfoType( String category )
	{
		super( category );
	}

	@Override
	public String getApiValue()
	{
		// Never query with params for Explore
		return "";
	}

}
