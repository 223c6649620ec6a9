/*
 * Integer resource identifiers for three colors, exposed as mutable static fields.
 */
package com.ixlevik.sdk;

public final class R$color {
	public static int green_70 = 2131099816;
	public static int grey_20 = 2131099821;
	public static int grey_80 = 2131099829;

	private R$color() {
	}
}
