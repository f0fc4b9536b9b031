/*
 * Colour-matrix filter for GPUImage that lifts green to 1.2 and lowers red to 0.9; the intensity,
 * 1.0 by default, blends it with the original.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUQingningFilter extends GPUImageColorMatrixFilter {

    public GPUQingningFilter() {
        this(1.0f);
    }

    public GPUQingningFilter(float intensity) {
        // 清晨: a light green lift over the original colours.
        super(intensity, new float[]{
                0.9f, 0.1f, 0.0f, 0.0f,
                0.0f, 1.2f, 0.1f, 0.0f,
                0.0f, 0.1f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
