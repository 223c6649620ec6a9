/*
 * Declares the public AgencyInfoProvider interface, which has no members.
 */
package com.tellevel.mobile.logging.uploaderAppender

interface AgencyInfoProvider
