/*
 * Declares an interface with no members, so implementers owe nothing.
 */
package com.ixlevik.sdk.ui.components

interface `CategoryFieldRow$CategoriesChangedHandler`
