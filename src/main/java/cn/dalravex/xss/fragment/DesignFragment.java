/*
 * Inflates the design tab, whose two buttons start either the design screen or the design upload
 * screen. xUtils binds the click handler against the inflated view, so both annotated ids must
 * exist in that layout.
 */
package cn.dalravex.xss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.Upload_Design;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 定制页面：进入设计密室，或上传自己的设计图
 */
public class DesignFragment extends Fragment {

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_design_fragment, container, false);
        // The two-argument inject binds this fragment's annotated handler using views from the
        // inflated layout.
        ViewUtils.inject(this, view);
        return view;
    }

    @OnClick({R.id.ll_design_fragment_start, R.id.ll_design_fragment_upload})
    public void onClick(View v) {
        switch (v.getId()) {
            // 设计密室
            case R.id.ll_design_fragment_start:
                startActivity(new Intent(getActivity(), Design.class));
                break;
            // 上传设计图
            case R.id.ll_design_fragment_upload:
                startActivity(new Intent(getActivity(), Upload_Design.class));
                break;
        }
    }
}
