package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUGuangyunFilter extends GPUImageColorMatrixFilter {

    public GPUGuangyunFilter() {
        this(1.0f);
    }

    public GPUGuangyunFilter(float intensity) {
        // 光晕: every channel is brightened by about a half, so light areas clip to full.
        super(intensity, new float[]{
                1.3f, 0.1f, 0.1f, 0.0f,
                0.1f, 1.3f, 0.1f, 0.0f,
                0.1f, 0.1f, 1.3f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
