// Stand-in for androidx.camera:camera-viewfinder's CameraViewfinder (that artifact is not served;
// viewfinder-core 1.6.1 lacks the view). A FrameLayout that shows the camera stream in a
// TextureView: requestSurfaceAsync makes a detached SurfaceTexture of the requested size, hands it
// to the TextureView and answers with its Surface at once, so no drawing pass is awaited. The
// scale type fits or fills the view, keeping the frame's aspect ratio.
package androidx.camera.viewfinder

import android.content.Context
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import androidx.camera.viewfinder.surface.ViewfinderSurfaceRequest
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlin.math.max
import kotlin.math.min

class CameraViewfinder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    enum class ScaleType { FILL_CENTER, FIT_CENTER }

    private val textureView = TextureView(context).also {
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
    private var scaleType = ScaleType.FILL_CENTER
    private var resolution: Size? = null

    fun setScaleType(scaleType: ScaleType) {
        this.scaleType = scaleType
        requestLayout()
    }

    fun requestSurfaceAsync(surfaceRequest: ViewfinderSurfaceRequest): ListenableFuture<Surface> {
        val size = surfaceRequest.resolution
        val texture = SurfaceTexture(false).apply { setDefaultBufferSize(size.width, size.height) }
        resolution = size
        textureView.setSurfaceTexture(texture)
        requestLayout()
        return Futures.immediateFuture(Surface(texture))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val size = resolution ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        if (viewWidth == 0f || viewHeight == 0f) return
        // The TextureView stretches the frame over the whole view; scale it back to its own ratio.
        val ratioX = viewWidth / size.width
        val ratioY = viewHeight / size.height
        val scale = if (scaleType == ScaleType.FIT_CENTER) min(ratioX, ratioY) else max(ratioX, ratioY)
        textureView.setTransform(Matrix().apply {
            setScale(scale / ratioX, scale / ratioY, viewWidth / 2, viewHeight / 2)
        })
    }
}
