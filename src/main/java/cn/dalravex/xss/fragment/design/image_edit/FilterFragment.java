/*
 * Shows a three-column grid of named photo filters and, on a tap, renders the chosen filter onto a
 * base bitmap and shows the result in a touch image view. newInstance stores the preview bitmaps,
 * the target view, the base bitmap and a new GPUImage in static fields, so it must run before the
 * view is built or any item is tapped, and all instances share whatever it set last. The labels
 * and the filter objects are two parallel arrays indexed by grid position and are passed together
 * to the adapter. onItemClick always filters the original bitmap, so each choice replaces the
 * previous one rather than stacking on it.
 */
package cn.dalravex.xss.fragment.design.image_edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dalravex.xss.adapter.design.EditPicture_Adapter_filter;
import cn.dalravex.xss.util.GPUImageUtil.GPUGeteFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUGuangyunFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUImageMonochrome05Filter;
import cn.dalravex.xss.util.GPUImageUtil.GPUImageSepia05Filter;
import cn.dalravex.xss.util.GPUImageUtil.GPUJiuHongFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUJiuhuaFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPULandiaoFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPULanmanFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPULomoFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUMenghuanFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUQingningFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPURuiseFilter;
import cn.dalravex.xss.util.GPUImageUtil.GPUYeseFilter;
import cn.dalravex.xss.view.design.ImageEdit.TouchImageView;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;

public class FilterFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String TAG ="CONTENTFRAGMENT";
    /**
     * Created in newInstance from the given Context and reused for every tap; static, so one
     * renderer is shared by all instances.
     */
    static GPUImage mGPUImage;
    /**
     * Supplied by the caller and passed straight to the adapter; this class neither builds nor
     * resizes these bitmaps.
     */
    static Bitmap[] bit_filter;
    /**
     * Last tapped grid position; written on every tap but not read in this class.
     */
    int pre_position=0;

    /**
     * Parallel to gpuimagefilter: both hold 29 entries, so label i names filter i, and both are
     * looked up by grid position.
     */
    private String[] data_adapter_text = {"无滤镜", "旧时光","红霞","艳阳","初阳", "一缕光","清晨","浪漫","光晕","蓝调","梦幻","夜色","磨皮", "浅褐", "丹青", "纪念",
    "深褐", "底片", "记忆", "血色", "阴霾",
    "素描", "二维", "漩涡", "油腻二维", "浮雕", "球状反射", "玻璃弹珠", "默认"};
    /**
     * A null entry means the unfiltered bitmap is shown; the first and last entries are null. Each
     * filter object is created once per fragment and reused on repeated taps.
     */
    private GPUImageFilter[] gpuimagefilter = {null,
            new GPUJiuhuaFilter(),new GPUJiuHongFilter(),new GPURuiseFilter(),new GPUGeteFilter(),
            new GPULomoFilter(),new GPUQingningFilter(),new GPULanmanFilter(),new GPUGuangyunFilter(),new GPULandiaoFilter(),
            new GPUMenghuanFilter(),new GPUYeseFilter(),new GPUImageBilateralFilter(),new GPUImageSepia05Filter(),
            new GPUImageMonochrome05Filter(),new GPUImageGrayscaleFilter(),new GPUImageSepiaFilter(),new GPUImageColorInvertFilter(),
            new GPUImageMonochromeFilter(),new GPUImageFalseColorFilter(),new GPUImageHazeFilter(),new GPUImageSketchFilter(),
            new GPUImageToonFilter(),new GPUImageSwirlFilter(),new GPUImageSmoothToonFilter(),new GPUImageEmbossFilter(),
            new GPUImageSphereRefractionFilter(),new GPUImageGlassSphereFilter(),null};

    private String mContent = "";
    /**
     * Base image that every filter is applied to; it is shown as is when a null entry is tapped.
     */
    static Bitmap editbitmap;
    static TouchImageView iv_editpicture_center_back;

    public static FilterFragment newInstance(Bitmap[] bit,TouchImageView iv,Bitmap bt,Context context) {
        FilterFragment fragment = new FilterFragment();
        bit_filter = bit;
        iv_editpicture_center_back = iv;
        editbitmap = bt;
        mGPUImage = new GPUImage(context);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {           //创建时要做的工作
        super.onCreate(savedInstanceState);
        // mContent round-trips through the bundle under KEY_CONTENT, restored here and written
        // back in onSaveInstanceState.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getString(KEY_CONTENT);
        }
    }

    private int calc(int value){
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final float scale = dm.density;
        return (int) scale *value;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {      //创建缓冲的fragment视图
        GridView gridView = new GridView(getActivity());
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setBackgroundColor(Color.WHITE);

        // Grid order follows array order, which is what lets onItemClick index gpuimagefilter
        // directly with position.
        gridView.setAdapter(new EditPicture_Adapter_filter(getActivity(), data_adapter_text, bit_filter,gpuimagefilter));
        gridView.setOnItemClickListener(this);      //设置gridView的点击事件
        return gridView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_CONTENT, mContent);
    }

    /**
     * 将所用的图片都压缩处理
     */
    private Bitmap compressFile(int data_res, int position) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            // A bounds-only decode that fills outWidth and outHeight without pixels, so the sample
            // size can be chosen before the real decode.
            BitmapFactory.decodeResource(getResources(), data_res, bitmapOptions);
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, 100, 80);
            bitmapOptions.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeResource(getResources(), data_res, bitmapOptions);
        } catch (Exception e) {
            // Any decoding failure is swallowed, and null is returned.
            e.printStackTrace();
        }

        return bitmap;
    }

    //计算压缩比
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Same halving loop with a target 100 wide by 80 high; e.g. 320 high, 400 wide: ratios
            // 160 and 200, 160>80 and 200>100 gives 2, then 80>80 fails, so 2 is returned and the
            // decode is 200x160.
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth)
                inSampleSize *= 2;
        }
        return inSampleSize;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if(gpuimagefilter[position]!=null){
            // The base bitmap is set again on every tap so the new filter works from the original
            // pixels instead of the previous result.
            mGPUImage.setImage(editbitmap);
            mGPUImage.setFilter(gpuimagefilter[position]);
            // getBitmapWithFilterApplied returns the rendered bitmap, so the filtering finishes
            // inside this click handler before the view's image is replaced.
            iv_editpicture_center_back.setImageBitmap(mGPUImage.getBitmapWithFilterApplied());
        }else{
            Log.d(TAG,""+position);
            // Null entries, the first and last grid items, restore the original bitmap without
            // going through GPUImage.
            iv_editpicture_center_back.setImageBitmap(editbitmap);
        }

        pre_position = position;

    }
}
