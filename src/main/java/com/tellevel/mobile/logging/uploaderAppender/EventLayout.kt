/*
 * Declares an internal generic interface over T and D with no members.
 */
package com.tellevel.mobile.logging.uploaderAppender

internal interface EventLayout<T, D> {

}
