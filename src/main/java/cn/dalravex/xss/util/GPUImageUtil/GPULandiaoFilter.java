/*
 * Fixed color matrix filter for GPUImage. The output is mixed with the source pixel by intensity,
 * so 1.0 (the no-argument default) gives the full matrix effect and 0 gives the original image;
 * alpha passes through.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPULandiaoFilter extends GPUImageColorMatrixFilter {
    public GPULandiaoFilter(){
        this(1.0f);
    }

    public GPULandiaoFilter(final float intensity) {
        super(intensity, new float[]{
                2.1f, -1.4f, 0.6f, 0.0f,
                -0.3f, 2.0f, -0.3f, 0.0f,
                -1.1f, -0.2f, 2.6f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
