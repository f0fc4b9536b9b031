/*
 * Applies a fixed color matrix through GPUImage, blended with the input by intensity (1.0 when
 * none is given). Every color entry is non-negative and the diagonal gains of 1.6 to 1.7 exceed 1,
 * so all three channels come out brighter; alpha is untouched.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPULomoFilter extends GPUImageColorMatrixFilter{

    public GPULomoFilter(){
        this(1.0f);
    }

    public GPULomoFilter(float intensity){
        super(intensity, new float[]{
                1.7f, 0.1f, 0.1f, 0.0f,
                0,1.7f, 0.1f, 0.0f,
                0.0f, 0.1f,1.6f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
