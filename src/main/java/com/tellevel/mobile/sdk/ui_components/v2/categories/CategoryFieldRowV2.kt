package com.tellevel.mobile.sdk.ui_components.v2.categories

/**
 * Holds only the nested handler interface and has no state of its own.
 */
class CategoryFieldRowV2 {

    /**
     * Handler notified when the categories change.
     */
    interface CategoriesChangedHandler
}
