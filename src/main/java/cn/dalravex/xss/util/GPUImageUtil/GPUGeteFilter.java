/*
 * Color filter for the GPUImage pipeline. It applies a fixed 4x4 color matrix and blends the
 * result with the source pixel by intensity, which defaults to 1.0; the last row and column leave
 * alpha unchanged.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUGeteFilter extends GPUImageColorMatrixFilter{

    public GPUGeteFilter() {
        this(1.0f);
    }

    public GPUGeteFilter(float intensity) {
        super(intensity, new float[]{
                1.9f, -0.3f, -0.2f, 0f,
                -0.2f, 1.7f, -0.1f, 0f,
                -0.1f, -0.6f, 2.0f, 0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
