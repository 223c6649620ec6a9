/*
 * Declares the public JsonSupport interface, which bounds EventUploaderRepository's type
 * parameter.
 */
package com.tellevel.mobile.logging.uploaderAppender

interface JsonSupport {

}
