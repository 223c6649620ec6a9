/*
 * Generic holder for a payload whose data field is a single value.
 */
package com.tellevel.rallenor.data.model

class DataWrapper<T>(
    val data: T
)
