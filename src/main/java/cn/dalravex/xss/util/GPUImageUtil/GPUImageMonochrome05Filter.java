package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUImageMonochrome05Filter extends GPUImageColorMatrixFilter {

    public GPUImageMonochrome05Filter() {
        this(0.5f);
    }

    public GPUImageMonochrome05Filter(float intensity) {
        // 丹青: each channel becomes the luminance, blended half with the original by default.
        super(intensity, new float[]{
                0.299f, 0.587f, 0.114f, 0.0f,
                0.299f, 0.587f, 0.114f, 0.0f,
                0.299f, 0.587f, 0.114f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
