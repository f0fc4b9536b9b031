/*
 * Shows unread counts for five kinds of notice and opens the matching lists, the clothes-circle
 * screen or the chat list. onResume re-reads the login and, for a logged-in user, requests the
 * counts; the reply reaches a callback Handler that fills the badges. A logged-out user gets a
 * freshly built counts object instead. onClick checks the user read there before any navigation,
 * so taps before the first resume or while logged out only show a login prompt.
 */
package cn.dalravex.xss.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalravex.xss.activity.ChatCenter;
import cn.dalravex.xss.activity.ClothesField_Activity;
import cn.dalravex.xss.activity.MySelf_ClothesField;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.Inform_Clothesfield;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 消息页面：显示未读数量，打开四个通知列表、服装圈和聊天列表
 */
public class InformFragment extends Fragment {
    @ViewInject(R.id.tv_inform_reply_count)
    private TextView tv_reply_count;
    @ViewInject(R.id.tv_inform_assessing_count)
    private TextView tv_assessing_count;
    @ViewInject(R.id.tv_inform_praise_count)
    private TextView tv_praise_count;
    @ViewInject(R.id.tv_inform_sell_count)
    private TextView tv_sell_count;
    @ViewInject(R.id.tv_inform_clothesfield_count)
    private TextView tv_clothesfield_count;

    private View view;
    /**
     * Raw-typed HttpUtil; the reply type comes from the class passed with each request.
     */
    private HttpUtil httpUtil = new HttpUtil<>();
    private UserLoginStatus loginUser = new UserLoginStatus();
    private User user;
    /**
     * Message code for the unread-count reply; -200 marks a network error.
     */
    private static final int GETNOTREADCOUNT = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_inform_fragment, container, false);
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 每次回到本页都重新读取用户和未读数量
        user = loginUser.getUserWithToken(getActivity());
        if (user.getUid() != -1) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("uid", user.getUid());
            map.put("token", user.getToken());
            // The body is the uid and token turned into JSON by hashMapToJson, and the parsed
            // Inform_Clothesfield comes back as msg.obj.
            httpUtil.AsynHttprequest(UrlUtil.url_getNotReadCount, httpUtil.hashMapToJson(map), GETNOTREADCOUNT, handler, Inform_Clothesfield.class);
        } else {
            // Badges are reset from a freshly built counts object rather than left showing the
            // previous user's numbers.
            setCounts(new Inform_Clothesfield());
        }
    }

    /**
     * Maps each count to its badge. The sell badge shows the buy dynamic-message count, and the
     * clothes-circle badge shows the general dynamic-message count.
     */
    private void setCounts(Inform_Clothesfield counts) {
        setCount(tv_reply_count, counts.getNotReadAssessingReplyCount());
        setCount(tv_assessing_count, counts.getNotReadClothesAssessingCount());
        setCount(tv_praise_count, counts.getNotReadClothesPraiseCount());
        setCount(tv_sell_count, counts.getNotReadClothesBuyDynamicMessageCount());
        setCount(tv_clothesfield_count, counts.getNotReadDynamicMessageCount());
    }

    /**
     * Always sets the text, but a count of zero or less hides the badge. Example: 3 shows "3",
     * while 0 hides it.
     */
    private void setCount(TextView tv, int count) {
        tv.setText(String.valueOf(count));
        tv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.ll_inform_reply, R.id.ll_inform_assessing, R.id.ll_inform_praise, R.id.ll_inform_sell,
            R.id.ll_inform_field, R.id.ll_inform_chat})
    public void onClick(View v) {
        if (user == null || user.getUid() == -1) {
            DebugUtils.showToast(getActivity(), "请登录");
            return;
        }
        switch (v.getId()) {
            case R.id.ll_inform_reply:
                // Each notice list opens MySelf_ClothesField with its own URL, a title string and
                // a type code from "1" to "4".
                openList(UrlUtil.url_getNotReadAssessingReplyList, getString(R.string.inform_reply), "1");
                break;
            case R.id.ll_inform_assessing:
                openList(UrlUtil.url_getNotReadClothesAssessingList, getString(R.string.inform_assessing), "2");
                break;
            case R.id.ll_inform_praise:
                openList(UrlUtil.url_getNotReadClothesPraiseList, getString(R.string.inform_praise), "3");
                break;
            case R.id.ll_inform_sell:
                openList(UrlUtil.url_getClothesBuyInfoDynamicMessageList, getString(R.string.inform_sell), "4");
                break;
            case R.id.ll_inform_field:
                startActivity(new Intent(getActivity(), ClothesField_Activity.class));
                break;
            case R.id.ll_inform_chat:
                startActivity(new Intent(getActivity(), ChatCenter.class));
                break;
        }
    }

    private void openList(String url, String title, String type) {
        Intent intent = new Intent(getActivity(), MySelf_ClothesField.class);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The reply can arrive after the fragment is detached. With no activity there is
            // nothing to update or toast on, so the message is dropped.
            if (getActivity() == null) {
                return false;
            }
            switch (msg.what) {
                case GETNOTREADCOUNT:
                    Inform_Clothesfield counts = (Inform_Clothesfield) msg.obj;
                    if (counts.getStatus() == 200) {
                        setCounts(counts);
                    } else {
                        DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(counts.getStatus()));
                    }
                    break;
                case -200:
                    DebugUtils.showToast(getActivity(), "网络错误", Toast.LENGTH_LONG);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and for a plain
            // Handler that method does nothing.
            return false;
        }
    });
}
