/*
 * Declares an empty class with no fields or methods.
 */
package com.obmebex.mobile.model;

public class Filters {
}
