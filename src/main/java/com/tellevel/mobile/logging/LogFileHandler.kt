/*
 * Declares an empty interface with no members to implement.
 */
package com.tellevel.mobile.logging

interface LogFileHandler
