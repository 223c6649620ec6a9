/*
 * Integer resource identifier for the back icon drawable; the class cannot be instantiated.
 */
package com.ixlevik.sdk;

public final class R$drawable {
	public static int ic_back = 2131231214;

	private R$drawable() {
	}
}
