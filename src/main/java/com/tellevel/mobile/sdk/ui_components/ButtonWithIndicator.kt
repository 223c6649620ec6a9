package com.tellevel.mobile.sdk.ui_components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * The nav bar's right button: shows either text or an image background, with an optional
 * indicator (a count badge) drawn at its top end corner.
 */
class ButtonWithIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    private var indicatorText = ""

    private val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val badgeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        textSize = resources.displayMetrics.scaledDensity * 10
    }

    /** Sets the indicator's text; an empty text hides the indicator. */
    fun setIndicatorText(text: String) {
        indicatorText = text
        invalidate()
    }

    /** True when the button shows an image background rather than text. */
    fun isButtonWithImageBackground(): Boolean = background != null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (indicatorText.isNotEmpty()) {
            val radius = badgeTextPaint.textSize
            val cx = if (layoutDirection == LAYOUT_DIRECTION_RTL) radius else width - radius
            canvas.drawCircle(cx, radius, radius, badgePaint)
            canvas.drawText(indicatorText, cx, radius - (badgeTextPaint.descent() + badgeTextPaint.ascent()) / 2, badgeTextPaint)
        }
    }
}
