/*
 * Declares an internal memberless interface whose type parameter must implement JsonSupport.
 */
package com.tellevel.mobile.logging.uploaderAppender

internal interface EventUploaderRepository<T : JsonSupport>
