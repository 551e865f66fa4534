/*
 * Wraps a document whose source id, source type, company id and unread flag arrive as untyped
 * values, and turns them into typed copies that the getters return. Each setter stores the raw
 * value, then derives the typed field: strings fall back to "" and the unread flag falls back to
 * true. standardize() runs the parent's standardization first, then replays each setter on the
 * stored raw value. setImages replaces the parent's handling when the first image entry carries a
 * usable string "link".
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

import app.gui.UrlHelper;

/********************************
 Description: Document object with specific WhatsNew related fields
 *******************************/
public class WhatsNewDocument extends Document
{
	private static final String TAG = "MW WhatsNewDocument";

	/**
	 * Each pair holds the raw value as received (Object) and the typed copy (m-prefixed) that the
	 * getters read; standardize keeps the two in step.
	 */
	@Expose
	private Object               sourceId;
	@Expose
	private String               mSourceId;

	@Expose
	private Object               sourceType;
	@Expose
	private String               mSourceType;

	@Expose
	private Object               companyId;
	@Expose
	private String               mCompanyId;

	@Expose
	private Object               unread;
	@Expose
	private Boolean              mUnread;

	public String getCompanyId()
	{
		return mCompanyId;
	}
	public String getSourceId()
	{
		return mSourceId;
	}
	public String getSourceType()
	{
		return mSourceType;
	}
	/**
	 * Returns null until setUnread or standardize has run, because mUnread has no initializer.
	 */
	public Boolean getUnread()
	{
		return mUnread;
	}

	@Override
	/**
	 * Uses the "link" of the first image entry as the first image when one is present.
	 */
	public void setImages(Object images)
	{
		// The check is for the exact ArrayList class, so other List types go to super.setImages.
		if (images != null && images.getClass().equals(ArrayList.class))
		{
			ArrayList<Object> list = (ArrayList<Object>) images;
			if (list.size() > 0 && list.get(0).getClass().equals(LinkedTreeMap.class))
			{
				Object link = ((LinkedTreeMap<String, String>) list.get(0)).get("link");

				if (link == null)
				{
					super.setImages(images);
					return;
				}

				// A link that is not a string, such as a number, falls out of these blocks and
				// reaches super.setImages below.
				if (link.getClass().equals(String.class))
				{
					try
					{
						// On success the parent's setImages is not called, so only this normalized
						// first link is set.
						setFirstImage(UrlHelper.normalizeUrl((String) link));
					}
					catch (Exception e)
					{
						super.setImages(images);
					}
					return; // success or failure, we will not check the rest
				}
			}
		}

		super.setImages(images);
	}

	public void setCompanyId(Object companyId)
	{
		this.companyId = companyId;
		// Only an exact String is kept; null or a number such as 42.0 both become "".
		if(companyId != null && this.companyId.getClass().equals(String.class))
		{
			mCompanyId = (String) this.companyId;
		}
		else
		{
			mCompanyId = "";
		}
	}

	public void setSourceId(Object sourceId)
	{
		this.sourceId = sourceId;
		if(sourceId != null && this.sourceId.getClass().equals(String.class))
		{
			mSourceId = (String) this.sourceId;
		}
		else
		{
			mSourceId = "";
		}
	}

	public void setSourceType(Object sourceType)
	{
		this.sourceType = sourceType;
		if(sourceType != null && this.sourceType.getClass().equals(String.class))
		{
			mSourceType = (String) this.sourceType;
		}
		else
		{
			mSourceType = "";
		}
	}

	public void setUnread(Object unread)
	{
		this.unread = unread;
		// Mapping examples: Boolean kept as is; Integer 1 gives true and 0 gives false; Double 1.0
		// gives true and 2.0 gives false; String "TRUE" gives true and "1" gives false. Null or
		// any other type falls through to true.
		if(unread != null)
		{
			if(this.unread.getClass().equals(Boolean.class))
			{
				mUnread = (Boolean) this.unread;
				return;
			}
			else if(this.unread.getClass().equals(Integer.class))
			{
				mUnread = (Integer) this.unread == 1;
				return;
			}
			else if(this.unread.getClass().equals(Double.class))
			{
				mUnread = (Double) this.unread == 1.0;
				return;
			}
			else if(this.unread.getClass().equals(String.class))
			{
				mUnread = Boolean.parseBoolean((String)this.unread);
				return;
			}
		}
		mUnread = true;
	}

	@Override
	public void standardize()
	{
		// Fields written without the setters, as Gson does by reflection, leave the typed copies
		// stale until these setters are replayed here.
		super.standardize();

		// Standardize the WhatsNew-specific fields from their raw values
		setSourceId(sourceId);
		setSourceType(sourceType);
		setCompanyId(companyId);
		setUnread(unread);
	}
}
