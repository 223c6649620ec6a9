package com.tellevel.rallenor.ui.core.components.banners

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import com.tellevel.rallenor.R
import com.tellevel.rallenor.ui.core.theme.errorRed
import com.tellevel.mobile.sdk.ui_helpers.TextResource
import kotlin.time.Duration.Companion.seconds

/**
 * Banner state is responsible for holding all required state and content about a banner message, including its
 * [color], its [message], and whether it should expire.
 *
 * Use [BannerState.Error] to create an Error Banner. If extra styles are needed, create other
 * subclasses using the private constructor.
 *
 * @param color color of the banner (i.e.: background color).
 * @param imageResId image displayed in the banner.
 * @param message banner's message as [TextResource]. Use [TextResource.StringRes] for a localized string
 * (preferred) and [TextResource.PlainText] for a non-internationalized plain text (e.g. slate/error/response
 * message).
 * @param autoExpire if true the banner will auto expire.
 */
@Immutable
sealed class BannerState(
    val color: Color,
    @DrawableRes
    val imageResId: Int,
    val message: TextResource,
    private val autoExpire: Boolean = true,
) {

    /**
     * This uses the shared error red and icon, and keeps the default autoExpire of true.
     */
    class Error(message: TextResource) :
        BannerState(errorRed, R.drawable.ic_error, message)

    /**
     * When the banner's lifetime is tied to time, it stays on screen for 5 seconds before
     * expiring.
     */
    companion object {
        /** Duration in which the banner should be displayed if its display duration is tied to time. */
        private val AUTO_EXPIRE_DURATION = 5.seconds
    }

}
