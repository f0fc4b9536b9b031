/*
 * Sepia colour-matrix filter for GPUImage; the intensity passed to the parent blends the filtered
 * colour with the original, at 0.5 by default.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUImageSepia05Filter extends GPUImageColorMatrixFilter {

    public GPUImageSepia05Filter() {
        this(0.5f);
    }

    public GPUImageSepia05Filter(float intensity) {
        // 浅褐: the sepia matrix, blended half with the original by default.
        super(intensity, new float[]{
                0.3588f, 0.7044f, 0.1368f, 0.0f,
                0.2990f, 0.5870f, 0.1140f, 0.0f,
                0.2392f, 0.4696f, 0.0912f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
