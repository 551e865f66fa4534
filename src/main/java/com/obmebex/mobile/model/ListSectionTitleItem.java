/*
 * Acts as a NamedItem that carries only a title: its id is empty, its type is built from a null
 * category string, and its new-document count is always zero.
 */
package com.obmebex.mobile.model;

import com.obmebex.mobile.common.InfoType;

import app.sorting.NamedItem;

public class ListSectionTitleItem implements NamedItem{
	private String name;
	public ListSectionTitleItem(String title)
	{
		name = title;
	}
	@Override
	public String getName() {
		return name;
	}
	@Override
	public String getId() {
		return "";
	}
	@Override
	public InfoType getType() {
		return new InfoType((String)null);
	}
	@Override
	public int getNewDocsKnown() {
		return 0;
	}
	public void setNewDocsKnown(int docsKnown) 
	{
	}
	public void setName(String s)
	{
		name = s;
	}

}
