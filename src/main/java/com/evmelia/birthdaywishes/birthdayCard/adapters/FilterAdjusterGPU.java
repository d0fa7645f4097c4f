/*
 * Wraps one GPUImage filter and sets its strength from an integer percentage through a linear map.
 * Only a Gaussian blur filter reacts; any other filter type is left untouched by adjust.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;

/**
 * Maps a percentage onto a filter's strength. For the Gaussian blur, 0..100 maps to blur size 0..1,
 * and larger percentages go on linearly (300 gives 3).
 */
public class FilterAdjusterGPU {
    private final GPUImageFilter filter;

    public FilterAdjusterGPU(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
        if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0f, 1f));
        }
    }

    private static float range(int percentage, float start, float end) {
        // Linear interpolation from start to end. With start 0 and end 1, a percentage of 50 gives
        // 0.5, and a negative percentage falls below start.
        return (end - start) * percentage / 100f + start;
    }
}
