package androidx.compose.ui.graphics

import androidx.compose.ui.layout.PlacementScopeMarker
import androidx.compose.ui.unit.Density

/**
 * Extends Density so implementations can convert between dp and px inside the layer block.
 */
@PlacementScopeMarker
interface GraphicsLayerScope : Density {
    var scaleX: Float

    var scaleY: Float

    /**
     * Alpha, elevation, shape and clip have setters only, so they cannot be read back through this
     * interface.
     */
    fun setAlpha(alpha: Float)

    var translationX: Float

    var translationY: Float

    fun setShadowElevation(shadowElevation: Float)

    /** Ignored unless an implementation overrides it. */
    fun setAmbientShadowColor(value: Color) {}

    /** Ignored unless an implementation overrides it. */
    fun setSpotShadowColor(value: Color) {}

    fun setShape(shape: Shape)

    fun setClip(clip: Boolean)

    /** Ignored unless an implementation overrides it. */
    fun setRenderEffect(value: RenderEffect?) {}

    var cameraDistance: Float

    var rotationX: Float

    var rotationY: Float

    var rotationZ: Float

    var transformOrigin: TransformOrigin

    /** Ignored unless an implementation overrides it. */
    fun setCompositingStrategy(value: CompositingStrategy) {}
}
