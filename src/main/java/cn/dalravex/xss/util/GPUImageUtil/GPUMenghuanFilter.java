/*
 * Applies a fixed color matrix through GPUImage at the given intensity, 1.0 by default. All color
 * gains lie between 0 and 0.9 and none is negative, so each output channel is a weighted mix of
 * the input channels; alpha stays as is.
 */
package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUMenghuanFilter extends GPUImageColorMatrixFilter{

    public GPUMenghuanFilter(){
        this(1.0f);
    }

    public GPUMenghuanFilter(float intensity){
        super(intensity, new float[]{
                0.8f, 0.3f, 0.1f, 0.0f,
                0.1f, 0.9f, 0.0f, 0.0f,
                0.1f, 0.3f, 0.7f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
