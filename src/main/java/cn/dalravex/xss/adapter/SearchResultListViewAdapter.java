/*
 * Binds a list of found users to rows that each show a name, a status, a round avatar and a follow
 * button. getView inflates or reuses a row, injects that row's views into the adapter's own
 * fields, fills them from the user at that position, and gives the button a ButtonListener that
 * remembers the position. A tap on the button sends a follow request for the logged-in user. The
 * reply comes back through a Handler and sets the button to done or back to idle.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.trinea.android.common.service.impl.ImageCache;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.model.UserList;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.CustomImageCache;

import com.dd.CircularProgressButton;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchResultListViewAdapter extends BaseAdapter {

    /**
     * ViewUtils.inject rebinds these view fields on every getView call, so they point at whichever
     * row was bound most recently.
     */
    @ViewInject(R.id.btn_listview_main_interface_popupwindow_search_follow)
    private CircularProgressButton cbtn_follow;
    @ViewInject(R.id.tv_listview_main_interface_popupwindow_search_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_listview_main_interface_popupwindow_search_status)
    private TextView tv_status;
    @ViewInject(R.id.civ_listview_main_interface_popupwindow_search_head)
    private RoundedImageView civ_head;
    private LayoutInflater mInflater;
    private HttpConnection http = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    /**
     * Passed to the request helper and compared with msg.what in the reply handler to recognise a
     * follow reply.
     */
    private static final int ADD_FOLLOW = 10;
    private BasicModel bm = new BasicModel();
    private ImageCache AVATAR_IMAGECACHE = new ImageCache();
    private CustomImageCache cImageCache = new CustomImageCache();
    private User loginUser;
    private ButtonListener myListener = null;
    private UserList searchinfo;
    private Context mContext;

    public SearchResultListViewAdapter(Context context, UserList seachinfo, User loginUser) {
        this.mInflater = LayoutInflater.from(context);
        this.loginUser = loginUser;
        this.mContext = context;
        this.searchinfo = seachinfo;
        // Configures the avatar cache with the context before any row asks it for an image.
        cImageCache.ImageCacheforNormal(AVATAR_IMAGECACHE, mContext);
    }

    @Override
    public int getCount() {
        // An absent list counts as zero rows.
        return this.searchinfo.getUserList() != null ? searchinfo.getUserList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.searchinfo != null ? searchinfo.getUserList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_main_interface_popupwindow_search, null);
            myListener = new ButtonListener(position);
        } else {
            myListener = new ButtonListener(position);
        }
        // Injection runs for new and reused rows alike, because the fields must point at this
        // row's views before they are filled below.
        ViewUtils.inject(this, convertView);
        tv_name.setText(searchinfo.getUserList().get(position).getUname());
        tv_status.setText(searchinfo.getUserList().get(position).getUserStatus());
        AVATAR_IMAGECACHE.get(searchinfo.getUserList().get(position).getHead(), civ_head);
        // Keeping the button unfocusable lets the row itself still receive the list's item clicks.
        cbtn_follow.setFocusable(false);
        cbtn_follow.setOnClickListener(myListener);
        return convertView;
    }

    private class ButtonListener implements View.OnClickListener {

        /**
         * The row index captured when getView bound the button; onClick looks up the user to
         * follow by it.
         */
        int mPosition;

        public ButtonListener(int position) {
            mPosition = position;
        }


        @Override
        public void onClick(View v) {
            final CircularProgressButton circularButton = ((CircularProgressButton) v);
            circularButton.setIndeterminateProgressMode(true);
            // Indeterminate mode with progress 50 shows the in-progress animation while the
            // request is pending; 100 below marks completion and 0 returns the button to idle.
            circularButton.setProgress(50);
            // A uid of -1 skips the request and resets the button at once.
            if (loginUser.getUid() != -1) {
                // The request runs off the UI thread and its reply comes back to this button's
                // handler.
                httpUtil.AsynHttprequest(UrlUtil.url_addUserFollowing,
                        http.addUserFollowing_map(loginUser.getUid(), loginUser.getToken(), searchinfo.getUserList().get(mPosition).getUid()),
                        ADD_FOLLOW, new Handler() {
                            // The Handler is created inside onClick on the UI thread, and its
                            // no-argument constructor ties it to that thread's looper, so
                            // handleMessage can touch the button directly.
                            @Override
                            public void handleMessage(Message msg) {
                                // Each reply overwrites the shared bm field, so it holds the
                                // latest reply from any row.
                                bm = (BasicModel) msg.obj;
                                // Only status 200 shows the completed state; any other status or a
                                // network failure resets the button to 0.
                                if (msg.what == ADD_FOLLOW && bm.getStatus() == 200) {
                                    circularButton.setProgress(100);
                                } else {
                                    circularButton.setProgress(0);
                                }
                            }
                        }, BasicModel.class);
            } else {
                circularButton.setProgress(0);
            }
        }
    }
}
