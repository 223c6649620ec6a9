/*
 * Null-tolerant helpers: equal is true for two nulls or equal objects, and isEmpty treats null as
 * empty.
 */
package com.ixlevik.sdk.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Util {

    private static final Logger logger = LoggerFactory.getLogger("Util");

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
