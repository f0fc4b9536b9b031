/*
 * Shows a three-column grid of mask thumbnails and, when one is tapped, puts that mask on the two
 * image views given to newInstance. The views are held in static fields, so newInstance must run
 * before any tap reaches onItemClick, and a later newInstance call points every instance at the
 * new views. onCreateView decodes each mask resource into a small thumbnail through compressFile
 * and calculateInSampleSize, then hands both the resource ids and the thumbnails to the grid
 * adapter. The chosen grid position is kept in a static field that other code reads through
 * getCurrent_position.
 */
package cn.dalravex.xss.fragment.design.image_edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.design.EditPicture_Adapter_Background;

public class BackgroundFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String KEY_CONTENT = "TestFragment:Content";
    private static final String TAG ="CONTENTFRAGMENT";
    /**
     * Opaque colour (alpha 255) that is applied with XOR as a colour filter over both mask views
     * whenever a mask other than position 0 is chosen.
     */
    private static final int COLOR_BACK = Color.argb(255, 74,72,83);
    Drawable background_drawable;
    Drawable normal_drawable;

    /**
     * Set only by newInstance; static, so it is shared by all instances and still referenced after
     * this fragment is gone.
     */
    static ImageView iv_editpicture_center_front;
    static ImageView iv_editpicture_center_thelast;


    /**
     * Grid position doubles as the index here: the adapter, the thumbnails in bit_back and
     * onItemClick all use this same order, and entry 0 is the no-mask choice that clears the
     * views.
     */
    private int[] data_adapter_icon = {
            R.drawable.image_mask_none,
            R.drawable.image_makeorder_mask_4,
            R.drawable.image_makeorder_mask_5,
            R.drawable.image_makeorder_mask_6,
            R.drawable.image_makeorder_mask_7,
            R.drawable.image_makeorder_mask_8,
            R.drawable.image_makeorder_mask_10,
            R.drawable.image_makeorder_mask_11,
            R.drawable.image_makeorder_mask_12,
            R.drawable.image_makeorder_mask_13,
            R.drawable.image_makeorder_mask_14,
            R.drawable.image_makeorder_mask_15,
            R.drawable.image_makeorder_mask_16,
            R.drawable.image_makeorder_mask_18,
    };
    //当前选择的物体所在的位置
    private static int current_position = 0;
    /**
     * One thumbnail per entry of data_adapter_icon, at the same index; an entry is null if
     * decoding it threw.
     */
    Bitmap[] bit_back;
    private String mContent = "";
    public static BackgroundFragment newInstance(ImageView iv,ImageView iv_back) {
        BackgroundFragment fragment = new BackgroundFragment();
        iv_editpicture_center_front = iv;
        iv_editpicture_center_thelast = iv_back;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        background_drawable = getResources().getDrawable(R.drawable.gv_editpicture_background_selector);
        normal_drawable = getResources().getDrawable(R.drawable.gv_editpicture_normal_selector);
        GridView gridView = new GridView(getActivity());
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setBackgroundColor(Color.WHITE);
        // Every icon is decoded on the calling thread each time the view is created.
        bit_back = new Bitmap[data_adapter_icon.length];
        for (int i=0;i<data_adapter_icon.length;i++){
            bit_back[i] =  compressFile(data_adapter_icon[i], i);
        }
        gridView.setAdapter(new EditPicture_Adapter_Background(getActivity(), data_adapter_icon, bit_back));
        gridView.setOnItemClickListener(this);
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
                // With inJustDecodeBounds true this call only fills outWidth and outHeight and
                // allocates no pixels, which is what calculateInSampleSize needs before the real
                // decode.
                BitmapFactory.decodeResource(getResources(), data_res, bitmapOptions);
                bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, 60, 60);
                bitmapOptions.inJustDecodeBounds = false;
                // The second decode uses the power-of-two sample size, so a 400x300 source comes
                // back at 100x75.
                bitmap = BitmapFactory.decodeResource(getResources(), data_res, bitmapOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
    }

    //计算压缩比
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images already within the requested box keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // Doubles while both halved dimensions, divided by the current size, still exceed the
            // request; e.g. 400 high, 300 wide, 60x60 wanted: ratios 200 and 150, 200>60 and
            // 150>60 gives 2, 100>60 and 75>60 gives 4, 50>60 fails, so 4 is returned and the
            // image decodes at 100x75.
            while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth)
                inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static int getCurrent_position(){
        return current_position;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Stored before the views change, so getCurrent_position reflects the last tap, including
        // position 0.
        current_position = position;
        if(position==0){
            // Position 0 clears the bitmap on both views; the colour filter from an earlier choice
            // is not reset here.
            iv_editpicture_center_front.setImageBitmap(null);
            iv_editpicture_center_thelast.setImageBitmap(null);
        }
        else {
            // Both views get the same resource, stretched with FIT_XY to fill their bounds, then
            // tinted with COLOR_BACK.
            iv_editpicture_center_front.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_editpicture_center_front.setImageResource(data_adapter_icon[position]);
            iv_editpicture_center_front.setColorFilter(COLOR_BACK, PorterDuff.Mode.XOR);
            iv_editpicture_center_thelast.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_editpicture_center_thelast.setImageResource(data_adapter_icon[position]);
            iv_editpicture_center_thelast.setColorFilter(COLOR_BACK, PorterDuff.Mode.XOR);
        }
    }
}
