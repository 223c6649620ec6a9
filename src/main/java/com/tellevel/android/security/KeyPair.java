/*
 * Final, empty class: it holds no state and cannot be subclassed.
 */
package com.tellevel.android.security;

public final class KeyPair {
}
