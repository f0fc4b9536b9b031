/*
 * Multi-image picker. onCreate reads every image path from the media store into imageList and
 * shows it in a grid. Each tap toggles a photo through onSelected or onCancelSelect, which keep
 * selectedList within the limit taken from the intent. imageList holds the check flags the adapter
 * draws; selectedList holds the paths in the order picked. Confirm returns selectedList and cancel
 * returns RESULT_CANCELED, and both finish the activity.
 */
package cn.dalravex.xss.util.mutiphotochoser;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.mutiphotochoser.constant.Constant;
import cn.dalravex.xss.util.mutiphotochoser.model.ImageBean;
import cn.dalravex.xss.util.mutiphotochoser.utils.ChoseImageListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择：列出手机里的图片，最多选 Constant.EXTRA_PHOTO_LIMIT 张，
 * 完成时以 Constant.EXTRA_PHOTO_PATHS（路径列表）返回 RESULT_OK。
 * 由 action "clothesfield.dalravex.com.clothesfield" 启动。
 */
public class MutiPhotoChoserActivity extends AppCompatActivity implements ChoseImageListener {

    @ViewInject(R.id.gv_muti_photo_choser)
    private GridView gv_images;
    @ViewInject(R.id.tv_muti_photo_choser_confirm)
    private TextView tv_confirm;

    private List<ImageBean> imageList = new ArrayList<ImageBean>();
    private ArrayList<String> selectedList = new ArrayList<String>();
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_muti_photo_choser);
        // The injected views stay null until this call, and it needs the layout from
        // setContentView.
        ViewUtils.inject(this);
        // 不给数量时只能选一张
        limit = getIntent().getIntExtra(Constant.EXTRA_PHOTO_LIMIT, 1);
        // Loaded before the adapter is attached, so the grid's first count already covers all
        // images; the query runs on the UI thread.
        loadImages();
        gv_images.setAdapter(adapter);
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageBean bean = imageList.get(position);
                // Each handler reports whether the selection changed, and only then is the bean's
                // flag flipped and the grid redrawn, so a refused pick leaves its box unchecked.
                boolean changed = bean.isChecked() ? onCancelSelect(bean) : onSelected(bean);
                if (changed) {
                    bean.setChecked(!bean.isChecked());
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Shows the starting label, e.g. "完成(0/1)" when the intent gave no limit.
        refreshConfirm();
    }

    /**
     * 读取媒体库里的图片，新的在前
     */
    private void loadImages() {
        // Only the file path column is read, and getString(0) below refers to it.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty and the grid blank.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                imageList.add(new ImageBean(cursor.getString(0)));
            }
        } finally {
            cursor.close();
        }
    }

    @OnClick({R.id.tv_muti_photo_choser_confirm, R.id.tv_muti_photo_choser_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_muti_photo_choser_confirm:
                Intent data = new Intent();
                data.putStringArrayListExtra(Constant.EXTRA_PHOTO_PATHS, selectedList);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.tv_muti_photo_choser_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    public boolean onSelected(ImageBean bean) {
        // With limit 3, a fourth pick is refused with a toast until one selected photo is tapped
        // again.
        if (selectedList.size() >= limit) {
            DebugUtils.showToast(this, "最多只能选择" + limit + "张图片");
            return false;
        }
        selectedList.add(bean.getPath());
        refreshConfirm();
        return true;
    }

    @Override
    public boolean onCancelSelect(ImageBean bean) {
        // Removes the path by equality, so the remaining selections keep their order.
        selectedList.remove(bean.getPath());
        refreshConfirm();
        return true;
    }

    private void refreshConfirm() {
        tv_confirm.setText("完成(" + selectedList.size() + "/" + limit + ")");
    }

    /**
     * Created as a field initializer, so it exists before onCreate sets it on the grid.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Cells are recycled, so the image and checkbox below are set again for every
                // position.
                convertView = View.inflate(MutiPhotoChoserActivity.this, R.layout.item_muti_photo_choser, null);
            }
            SimpleDraweeView iv = (SimpleDraweeView) convertView.findViewById(R.id.iv_muti_photo_choser_item);
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_muti_photo_choser_item);
            ImageBean bean = imageList.get(position);
            iv.setImageURI(Uri.parse("file://" + bean.getPath()));
            cb.setChecked(bean.isChecked());
            return convertView;
        }
    };
}
