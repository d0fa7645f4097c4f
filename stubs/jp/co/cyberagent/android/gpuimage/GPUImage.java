// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImage (renders with OpenGL ES, which Robolectric
// lacks): applies its filter to a bitmap on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {
    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * No OpenGL ES 2.0 check is made here, while the library throws IllegalStateException when it
     * is unsupported.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** Render request: the CPU stand-in renders when the bitmap is asked for, so nothing is queued. */
    public void requestRender() {
    }

    /** A new bitmap: the given one with the current filter applied. */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.apply(bitmap);
    }
}
