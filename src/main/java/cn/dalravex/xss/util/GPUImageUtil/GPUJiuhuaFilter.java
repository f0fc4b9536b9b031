package cn.dalravex.xss.util.GPUImageUtil;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

public class GPUJiuhuaFilter extends GPUImageColorMatrixFilter {

    public GPUJiuhuaFilter() {
        this(1.0f);
    }

    public GPUJiuhuaFilter(float intensity) {
        // 旧时光: channels are mixed toward a faded warm tone; alpha passes unchanged.
        super(intensity, new float[]{
                0.9f, 0.3f, 0.2f, 0.0f,
                0.3f, 0.8f, 0.2f, 0.0f,
                0.2f, 0.2f, 0.6f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }
}
