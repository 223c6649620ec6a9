/*
 * Draws the seek bar's current progress number in white over its thumb, after the base class has
 * drawn the bar itself. onDraw maps progress onto the padded track width to find the thumb's x
 * position, mirroring it for right-to-left layouts, and centres the text vertically using bounds
 * measured into the reused mBounds rectangle.
 */
package com.tellevel.mobile.sdk.ui_components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.appcompat.widget.AppCompatSeekBar

class DiscreteSlider : androidx.appcompat.widget.AppCompatSeekBar {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
        textSize = sp2px(14).toFloat()
        textAlign = Paint.Align.CENTER
        Typeface.SANS_SERIF?.let { typeface = it }
    }

    private val mBounds = Rect()

    private fun sp2px(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value.toFloat(), resources.displayMetrics).toInt()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val text = progress.toString()
        mPaint.getTextBounds(text, 0, text.length, mBounds)

        // calculate the thumb position along the track
        val trackMax = width - paddingStart - paddingEnd
        // Integer math: with progress 3, max 10 and a 500 px track, thumbX is 3 * 500 / 10 = 150;
        // a max of zero would divide by zero.
        val thumbX = progress * trackMax / max
        val contentHeight = height - paddingTop - paddingBottom
        val y = paddingTop + (contentHeight / 2)

        val textX =

            if (layoutDirection == View.LAYOUT_DIRECTION_LTR)
                paddingStart + thumbX
            else
                paddingStart + trackMax - thumbX

        // center the text vertically on y, shifted 3 units up
        canvas.drawText(text, textX.toFloat(), y + (mBounds.height() / 2f) - 3, mPaint)
    }
}
