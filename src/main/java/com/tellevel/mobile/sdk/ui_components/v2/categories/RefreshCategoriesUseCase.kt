package com.tellevel.mobile.sdk.ui_components.v2.categories

/**
 * Use case for updating the category list.
 */
internal interface RefreshCategoriesUseCase
