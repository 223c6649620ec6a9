package com.tellevel.android.security;

/**
 * Common interface for cipher implementations.
 */
public interface Cryptor {
}
