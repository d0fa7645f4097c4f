// Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageFilter (GPUImage renders with OpenGL ES,
// which Robolectric lacks): a filter that works on the CPU. The plain filter returns a copy.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {
    /**
     * The library's filter has no apply(Bitmap) and renders with shaders.
     */
    protected Bitmap apply(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
