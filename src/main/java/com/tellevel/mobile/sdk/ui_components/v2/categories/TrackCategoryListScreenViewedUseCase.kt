package com.tellevel.mobile.sdk.ui_components.v2.categories

/**
 * Use case for tracking when the category component is viewed.
 */
internal interface TrackCategoryListScreenViewedUseCase
