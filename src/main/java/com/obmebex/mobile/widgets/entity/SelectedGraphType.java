/*
 * Inherits all its state and behaviour from IdType and adds no members.
 */
package com.obmebex.mobile.widgets.entity;

public class SelectedGraphType extends IdType {
}
