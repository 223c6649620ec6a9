/*
 * Declares the public UserAgentProvider interface, which has no members.
 */
package com.tellevel.mobile.logging.uploaderAppender

interface UserAgentProvider
