/*
 * Generic holder for a payload whose data field is a list.
 */
package com.tellevel.rallenor.data.model

class DataListWrapper<T>(
    val data: List<T>
)
