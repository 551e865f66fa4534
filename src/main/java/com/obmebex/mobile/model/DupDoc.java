/*
 * Subclass of Document that adds no fields or behavior of its own.
 */
package com.obmebex.mobile.model;

public class DupDoc extends Document {
}
