package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUYeseFilter extends GPUImageColorMatrixFilter {

    public GPUYeseFilter() {
        this(1.0f);
    }

    public GPUYeseFilter(float intensity) {
        // 夜色: red and green are darkened, blue kept, for a night tone.
        super(intensity, new float[]{
                0.5f, 0.0f, 0.1f, 0.0f,
                0.0f, 0.6f, 0.1f, 0.0f,
                0.1f, 0.1f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
