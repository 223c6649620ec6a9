/*
 * Declares the public SplunkEventUploaderApi interface, which has no members.
 */
package com.tellevel.mobile.logging.uploaderAppender.defaultUploaderAppender

interface SplunkEventUploaderApi
