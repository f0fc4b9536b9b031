/*
 * Applies a fixed color matrix through GPUImage at the given intensity, 1.0 by default. Each
 * channel's own gain of 4.4 to 5.2 is offset by small negative cross terms, so values reach the
 * 1.0 clamp quickly; alpha is untouched.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPURuiseFilter extends GPUImageColorMatrixFilter {
    public GPURuiseFilter(){
        this(1.0f);
    }

    public GPURuiseFilter(float intensity){
        super(intensity, new float[]{
                4.8f, -1.0f, -0.1f, 0.0f,
                -0.5f, 4.4f, -0.1f, 0.0f,
                -0.5f, -1.0f, 5.2f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
