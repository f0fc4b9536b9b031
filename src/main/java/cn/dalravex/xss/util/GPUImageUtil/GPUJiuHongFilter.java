package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUJiuHongFilter extends GPUImageColorMatrixFilter {

    public GPUJiuHongFilter() {
        this(1.0f);
    }

    public GPUJiuHongFilter(float intensity) {
        // 红霞: red is raised and blue lowered; the small negative terms clamp at zero.
        super(intensity, new float[]{
                1.4f, 0.1f, 0.1f, 0.0f,
                -0.1f, 0.9f, 0.0f, 0.0f,
                -0.1f, 0.0f, 0.8f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
