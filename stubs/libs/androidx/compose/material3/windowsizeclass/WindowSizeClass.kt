// Stand-in for androidx.compose.material3:material3-window-size-class, which no registry here serves:
// only the members that the project calls (WindowSizeClass.calculateFromSize, widthSizeClass, heightSizeClass).
package androidx.compose.material3.windowsizeclass

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/** A window's size, bucketed by width and by height. */
class WindowSizeClass private constructor(
    val widthSizeClass: WindowWidthSizeClass,
    val heightSizeClass: WindowHeightSizeClass,
) {
    companion object {
        fun calculateFromSize(size: DpSize): WindowSizeClass =
            WindowSizeClass(WindowWidthSizeClass.fromWidth(size.width), WindowHeightSizeClass.fromHeight(size.height))
    }
}

/** Width buckets: compact below 600dp (phones upright), medium below 840dp, expanded beyond. */
enum class WindowWidthSizeClass {
    Compact, Medium, Expanded;

    internal companion object {
        fun fromWidth(width: Dp) = when {
            width < 600.dp -> Compact
            width < 840.dp -> Medium
            else -> Expanded
        }
    }
}

/** Height buckets: compact below 480dp (phones on their side), medium below 900dp, expanded beyond. */
enum class WindowHeightSizeClass {
    Compact, Medium, Expanded;

    internal companion object {
        fun fromHeight(height: Dp) = when {
            height < 480.dp -> Compact
            height < 900.dp -> Medium
            else -> Expanded
        }
    }
}
