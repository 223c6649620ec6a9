package com.tellevel.mobile.sdk.ui_components.v2.categories

/**
 * Use case for retrieving the list of categories.
 */
internal interface GetCategoryListUseCase
