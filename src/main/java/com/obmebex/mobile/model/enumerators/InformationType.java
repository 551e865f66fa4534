/*
 * Maps three lowercase category strings to enum constants and back, treating unknown text as NEWS.
 */
package com.obmebex.mobile.model.enumerators;

import java.util.Objects;

public enum InformationType {
	NEWS("news"),
	SOCIAL("social"),
	BROADCAST("broadcast");

	private final String name;

	InformationType(String name) {
		this.name = name;
	}

	/**
	 * Matching is exact and case-sensitive: "Social" or any unlisted string yields NEWS, and null
	 * throws NullPointerException.
	 */
	public static InformationType getFromValue(String value) {
		Objects.requireNonNull(value);
		switch(value) {
			case "broadcast":
				return BROADCAST;
			case "social":
				return SOCIAL;
			case "news":
			default:
				return NEWS;
		}
	}

	/**
	 * Compares against the lowercase name, so "NEWS" is false.
	 */
	public boolean equalsName(String otherName) {
		//noinspection SimplifiableIfStatement
		if (otherName == null) return false;
		return name.equals(otherName);
	}

	@Override
	public String toString() {
		return this.name;
	}
}
