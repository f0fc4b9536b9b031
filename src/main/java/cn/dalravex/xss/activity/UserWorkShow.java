/*
 * Shows the logged-in user's works in a grid. After the layout is set and the views are injected,
 * it builds a recycler grid from MyGridListView for the stored user and adds that grid to the
 * injected container.
 */
package cn.dalravex.xss.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.view.CustomTitleBar;
import cn.dalravex.xss.view.MyGridListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class UserWorkShow extends Activity {

    @ViewInject(R.id.ll_user_work_show_whole)
    private LinearLayout ll_whole;


    private UltimateRecyclerView gridview_work;

    private User loginUser;

    private MyGridListView myGridListView_work = new MyGridListView();

    private UserLoginStatus userloginstatus = new UserLoginStatus();

    private CustomTitleBar customTitleBar = new CustomTitleBar();

    public static final int GET_DATA_SUCCESS = 10;
    public static final int GET_DATA_FAILED = 11;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        customTitleBar.getTitleBar(this, "我的作品");
        setContentView(R.layout.user_work_show_activity);

        ViewUtils.inject(this);
        // Read before the grid is built, because the grid is given this user.
        loginUser = userloginstatus.getUserWithToken(getApplicationContext());

        // The grid is made in code rather than injected, so it can only be added to ll_whole after
        // inject has filled that field.
        gridview_work = myGridListView_work.getRecycleGridView(this, "getLoginUserDesign", loginUser);

        ll_whole.addView(gridview_work);
    }

    View.OnClickListener backlistener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            finish();

        }
    };
}
