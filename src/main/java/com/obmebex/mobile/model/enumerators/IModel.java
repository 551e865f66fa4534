/*
 * Declares one no-argument, no-result hook that implementing types must provide.
 */
package com.obmebex.mobile.model.enumerators;

public interface IModel {
	void standardize();
}
