/*
 * Holds one data point of a series: a start date, an end date and a volume. Each is kept both as
 * the raw value received and as a typed copy that the getters return. The setters turn raw values
 * into Date or Integer. Calling standardize after the raw fields are filled reruns the setters on
 * whichever raw values are present, so the typed copies match them.
 */
package com.obmebex.mobile.model;

import com.google.gson.annotations.Expose;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import app.gui.DateHelper;

public class Datapoint {
	@Expose
	private Object dateEnd;
	@Expose private Date mDateEnd;
	public Date getDateEnd() {return mDateEnd;}

	@Expose
	private Object dateStart;
	@Expose private Date mDateStart;
	public Date getDateStart() {return mDateStart;}

	@Expose
	private Object volume;
	@Expose private Integer mVolume;
	/**
	 * A missing volume reads as 0 rather than null.
	 */
	public Integer getVolume() {return mVolume == null ? 0 : mVolume; }

	public void setDateEnd(Object dateEnd) {
		this.dateEnd = dateEnd;
		// A String is parsed by DateHelper.parseDate; any other type yields the current time
		// instead.
		if(dateEnd.getClass().equals(String.class)) {
			String date = (String) dateEnd;
			SimpleDateFormat formatter = DateHelper.monthDayYear;
			GregorianCalendar c = new GregorianCalendar();
			c.setTime(DateHelper.parseDate(date));
			mDateEnd = c.getTime();
		} else {
			mDateEnd = new Date();
		}
	}
	public void setDateStart(Object dateStart) {
		this.dateStart = dateStart;
		if(dateStart.getClass().equals(String.class)) {
			String date = (String) dateStart;
			SimpleDateFormat formatter = DateHelper.monthDayYear;
			GregorianCalendar c = new GregorianCalendar();
			c.setTime(DateHelper.parseDate(date));
			mDateStart = c.getTime();
		} else {
			mDateStart = new Date();
		}
	}
	public void setVolume(Object volume) {
		this.volume = volume;
		// Numbers are truncated toward zero, so a Double of 7.9 becomes 7. A String must hold a
		// plain integer such as "42", or Integer.parseInt throws.
		if(volume.getClass().equals(Integer.class)) {
			mVolume = (Integer) volume;
		} else if(volume.getClass().equals(Long.class)) {
			mVolume = ((Long) volume).intValue();
		} else if(volume.getClass().equals(Double.class)) {
			mVolume = ((Double) volume).intValue();
		} else if(volume.getClass().equals(String.class)) {
			mVolume = Integer.parseInt((String)volume);
		} else {
			mVolume = 0;
		}
	}

	public void standardize() {
		if (dateStart != null) setDateStart(dateStart);
		if (dateEnd != null) setDateEnd(dateEnd);
		if (volume != null) setVolume(volume);
	}

	@Override
	public String toString(){
		return "Start Date: " + getDateStart() + "\nEnd Date: " + getDateEnd() + "\nVolume: " + getVolume();
	}
}
