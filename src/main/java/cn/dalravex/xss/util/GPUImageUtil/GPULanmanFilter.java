/*
 * Colour-matrix filter for GPUImage that gives a soft pink cast; the intensity, 1.0 by default,
 * blends the result with the original colours.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPULanmanFilter extends GPUImageColorMatrixFilter {

    public GPULanmanFilter() {
        this(1.0f);
    }

    public GPULanmanFilter(float intensity) {
        // 浪漫: a soft pink cast; all terms are non-negative.
        super(intensity, new float[]{
                1.2f, 0.1f, 0.1f, 0.0f,
                0.0f, 0.9f, 0.1f, 0.0f,
                0.1f, 0.1f, 1.1f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
