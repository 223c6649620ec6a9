/*
 * Declares a generic EventStorage interface over T with no members.
 */
package com.tellevel.mobile.sdk

interface EventStorage<T>
