/*
 * Lists the comments (Assessing) under a clothes item. The constructor loads an ImagePattern from
 * local settings through ImagePatternSetting. getView recycles a row, injects the four annotated
 * fields onto it with xUtils, and fills name, formatted date and content. It sets the avatar from
 * the head URL followed by the pattern's small head style.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.Assessing;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.util.SystemUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class CommentListViewAdapter extends BaseAdapter {

    private List<Assessing> commentList;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * The constructor overwrites this placeholder with the locally stored pattern.
     */
    private ImagePattern imagepattern = new ImagePattern();
    private ImagePatternSetting imagepatternsetting = new ImagePatternSetting();
    @ViewInject(R.id.tv_clothesdetail_comment_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_clothesdetail_comment_date)
    private TextView tv_date;
    @ViewInject(R.id.tv_clothesdetail_comment_content)
    private TextView tv_content;
    @ViewInject(R.id.civ_clothesdetail_head)
    private SimpleDraweeView head;

    public CommentListViewAdapter(Context mycontext, List<Assessing> list) {
        commentList = list;
        mInflater = LayoutInflater.from(mycontext);
        context = mycontext;
        // Runs once per adapter, so a style setting changed later is only picked up by a newly
        // created adapter.
        imagepattern = imagepatternsetting.getImagePatternFromLocal(mycontext);
    }

    public int getCount() {
        return commentList != null ? commentList.size() : 0;
    }

    public Object getItem(int i) {
        return commentList != null ? commentList.get(i) : null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.clothes_detail_listview, null);
        }
        // Must run before the setText calls, because the annotated fields still point at the
        // previously bound row until then.
        ViewUtils.inject(this, convertView);
        tv_name.setText(commentList.get(position).getUname());
        tv_date.setText(SystemUtil.getStandardDate(commentList.get(position).getCreateTime()));
        tv_content.setText(commentList.get(position).getContent());
        // The style string is appended directly to the head URL with no separator, so any
        // separator must already be part of the stored style.
        head.setImageURI(Uri.parse(commentList.get(position).getHead()
                + imagepattern.getHEAD_SMALL_IMAGE_URL_STYLE()));
        return convertView;
    }
}
