/*
 * Shows six sticker-category pages in a ViewPager under a row of six icon tabs, and fetches the
 * server's sticker type list so that each page gets its type id. A tap on a tab moves the pager,
 * and the pager's page-change listener tints the matching icon, so the icons and the pages must
 * stay in the same order: life, class, ikon, lovers, cartoon, game. The type list arrives through
 * the Handler. On success it is cached in DBOperation under its URL, and when the request fails
 * the cached copy is used instead. Each child page reports picked image URLs through its delegate,
 * and this fragment passes them on to its own delegate.
 */
package cn.dalravex.xss.fragment.design;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.design.DesignBottomFragmentAdapter;
import cn.dalravex.xss.database.DBOperation;
import cn.dalravex.xss.fragment.design.patternfragment.CartoonPatternFragment;
import cn.dalravex.xss.fragment.design.patternfragment.ClassPatternFragment;
import cn.dalravex.xss.fragment.design.patternfragment.GamePatternFragment;
import cn.dalravex.xss.fragment.design.patternfragment.IkonPatternFragment;
import cn.dalravex.xss.fragment.design.patternfragment.LifePatternFragment;
import cn.dalravex.xss.fragment.design.patternfragment.LoversPatternFragment;
import cn.dalravex.xss.model.StickerType;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.StatusTypeEnums;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class PatternFragment extends Fragment
        implements LifePatternFragment.LifePatternFragmentControlDelegate,
        ClassPatternFragment.ClassPatternFragmentControlDelegate,
        IkonPatternFragment.IkonLPatternFragmentControlDelegate,
        GamePatternFragment.GamePatternFragmentControlDelegate,
        CartoonPatternFragment.CartoonPatternFragmentControlDelegate,
        LoversPatternFragment.LoversPatternFragmentControlDelegate{

    /**
     * Root view from the latest onCreateView; the injected views below all belong to it.
     */
    private View mView;
    /**
     * Receives image URLs forwarded from the child pages. addImageFromUrl calls it without a null
     * check, so the host must set it through setPatternFragmentControlDelegate before any child
     * can report a URL.
     */
    private PatternFragmentControlDelegate mDelegate;
    /**
     * Message code sent with the request and matched in the handler's switch, so a reply carrying
     * it is read as a StickerType.
     */
    private static final int GETDATA = 10;


    @ViewInject(R.id.iv_design_fragment_pattern_life)
    private ImageView           iv_life;    //生活
    @ViewInject(R.id.iv_design_fragment_pattern_cartoon)
    private ImageView           iv_cartoon; //动漫
    @ViewInject(R.id.iv_design_fragment_pattern_class)
    private ImageView           iv_class;   //班服
    @ViewInject(R.id.iv_design_fragment_pattern_game)
    private ImageView           iv_game;    //游戏
    @ViewInject(R.id.iv_design_fragment_pattern_ikon)
    private ImageView           iv_ikon;    //插画
    @ViewInject(R.id.iv_design_fragment_pattern_lovers)
    private ImageView           iv_lovers;  //情侣
    @ViewInject(R.id.vp_design_fargment_pattern_container)
    private ViewPager           vp_container;

    /**
     * Pager pages in tab order; an index here equals the page number used by onClick and
     * onPageSelected.
     */
    private List< Fragment >    fragmentList = new ArrayList<>();
    /**
     * The six child pages are created once for each fragment instance, so a rebuilt view reuses
     * them along with any type id already set on them.
     */
    private CartoonPatternFragment cartoonPatternFragment = new CartoonPatternFragment();
    private ClassPatternFragment classPatternFragment = new ClassPatternFragment();
    private GamePatternFragment gamePatternFragment = new GamePatternFragment();
    private IkonPatternFragment ikonPatternFragment = new IkonPatternFragment();
    private LifePatternFragment lifePatternFragment = new LifePatternFragment();
    private LoversPatternFragment loversPatternFragment = new LoversPatternFragment();

    private HttpUtil httpUtil = new HttpUtil();
    private HttpConnection httpConnection = new HttpConnection();

    /**
     * Starts as an empty object and is replaced by the handler with either the server reply or the
     * cached copy.
     */
    private StickerType stickerType = new StickerType();

    /**
     * Opaque tint (alpha 0xFF) used with SRC_IN, which keeps each icon's shape but replaces its
     * colour to mark the selected tab.
     */
    private static final int COLOR_SELECT = Color.argb(0xFF,0x22,0xA9,0xFF);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.design_fragment_pattern,container,false);
        // Injection must run before initViewPager, which uses vp_container and the icon views
        // filled in here.
        ViewUtils.inject(this,mView);
        initViewPager();
        // The request starts after the pager is built, so the child fragments exist when the
        // handler later calls setStickerType on them.
        getStickerTypeList();

        return mView;
    }


    /**
    * @method getStickerTypeList
    * @method 从服务器拿数据
    */
    private void getStickerTypeList() {
        // Sends the request with GETDATA and the handler. The handler's GETDATA case reads msg.obj
        // as a StickerType, and its -200 case falls back to the cache.
        httpUtil.AsynHttprequest(UrlUtil.url_getStickerTypeList,"", GETDATA,handler, StickerType.class);
    }

    @OnClick({R.id.iv_design_fragment_pattern_life,R.id.iv_design_fragment_pattern_class,
            R.id.iv_design_fragment_pattern_ikon,R.id.iv_design_fragment_pattern_lovers,
            R.id.iv_design_fragment_pattern_cartoon,R.id.iv_design_fragment_pattern_game})
    private void onClick(View view) {

        // Only moves the pager; the icon tint changes through onPageSelected. For example, tapping
        // the game icon calls setCurrentItem(5), and onPageSelected(5) then clears all tints and
        // colours iv_game.
        switch (view.getId()) {
            case R.id.iv_design_fragment_pattern_life:
                vp_container.setCurrentItem(0);
                break;
            case R.id.iv_design_fragment_pattern_class:
                vp_container.setCurrentItem(1);
                break;
            case R.id.iv_design_fragment_pattern_ikon:
                vp_container.setCurrentItem(2);
                break;
            case R.id.iv_design_fragment_pattern_lovers:
                vp_container.setCurrentItem(3);
                break;
            case R.id.iv_design_fragment_pattern_cartoon:
                vp_container.setCurrentItem(4);
                break;
            case R.id.iv_design_fragment_pattern_game:
                vp_container.setCurrentItem(5);
                break;
            default:break;
        }
    }

    private void initViewPager() {

        //设置代理
        lifePatternFragment.setLifePatternFragmentControlDelegate(this);
        // Every child gets this fragment as its delegate, so a URL picked on any page reaches
        // addImageFromUrl.
        classPatternFragment.setClassPatternFragmentControlDelegate(this);
        ikonPatternFragment.setIkonLPatternFragmentControlDelegate(this);
        gamePatternFragment.setGamePatternFragmentControlDelegate(this);
        cartoonPatternFragment.setCartoonPatternFragmentControlDelegate(this);
        loversPatternFragment.setLoversPatternFragmentControlDelegate(this);


        //加载fragment到viewpager; a rebuilt view fills the list again, so it starts empty
        fragmentList.clear();
        fragmentList.add(lifePatternFragment);
        fragmentList.add(classPatternFragment);
        fragmentList.add(ikonPatternFragment);
        fragmentList.add(loversPatternFragment);
        fragmentList.add(cartoonPatternFragment);
        fragmentList.add(gamePatternFragment);
        // The adapter gets the activity's support fragment manager and the list, and shows the
        // pages in list order.
        DesignBottomFragmentAdapter designBottomFragmentAdapter = new DesignBottomFragmentAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        vp_container.setAdapter(designBottomFragmentAdapter);
        // With six pages, a limit of 5 keeps every page alive whichever one is shown, so no page
        // is destroyed and rebuilt while the user swipes.
        vp_container.setOffscreenPageLimit(5);      //缓存页的个数

        //监听页面滑动
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clearing all six first means only one icon is tinted at a time. The positions
                // follow the fragmentList order.
                resetBarColor();
                switch (position) {
                    case 0:iv_life.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);
                        break;
                    case 1: iv_class.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);
                        break;
                    case 2: iv_ikon.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);
                        break;
                    case 3: iv_lovers.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);
                        break;
                    case 4: iv_cartoon.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);
                        break;
                    case 5: iv_game.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);
                        break;
                    default:break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page 0 is shown first without any page change, so its icon is tinted here directly.
        iv_life.setColorFilter(COLOR_SELECT,PorterDuff.Mode.SRC_IN);
    }

    /**
    * @method setStickerType
    * @method 根据类型名给各个Fragment设置id
    */
    private void setStickerType() {
        // Matches each entry by its exact name, and names that match no page are skipped. If two
        // entries share a name, the later one's id wins, because each match overwrites the id set
        // before.
        for (StickerType.StickerTypeListEntity typeEntity:stickerType.getStickerTypeList()) {
            if (typeEntity.getStickerTypeName().equals("生活方式")) {
                lifePatternFragment.setStickerTypeId(typeEntity.getStickerTypeId());
            }else if (typeEntity.getStickerTypeName().equals("班服")){
                classPatternFragment.setStickerTypeId(typeEntity.getStickerTypeId());
            }else if (typeEntity.getStickerTypeName().equals("插画")){
                ikonPatternFragment.setStickerTypeId(typeEntity.getStickerTypeId());
            }else if (typeEntity.getStickerTypeName().equals("情侣")){
                loversPatternFragment.setStickerTypeId(typeEntity.getStickerTypeId());
            }else if (typeEntity.getStickerTypeName().equals("动漫")){
                cartoonPatternFragment.setStickerTypeId(typeEntity.getStickerTypeId());
            }else if (typeEntity.getStickerTypeName().equals("游戏")){
                gamePatternFragment.setStickerTypeId(typeEntity.getStickerTypeId());
            }
        }
    }

    /**
     * Removes the tint from all six icons by passing a null filter.
     */
    private void resetBarColor() {
        iv_life.setColorFilter(null);
        iv_class.setColorFilter(null);
        iv_ikon.setColorFilter(null);
        iv_cartoon.setColorFilter(null);
        iv_lovers.setColorFilter(null);
        iv_game.setColorFilter(null);
    }

    @Override
    public void addImageFromUrl(String url) {
        // Called by a child page; passes the URL straight through to the host delegate.
        mDelegate.addImageFromUrl(url);
    }

    /***********************************************************************************
     *                         代理
     ***********************************************************************************/
    public interface PatternFragmentControlDelegate
    {
        void addImageFromUrl(String url);
    }

    /**
     * Must be called before any child page reports a URL.
     */
    public void setPatternFragmentControlDelegate(PatternFragmentControlDelegate _delegate)
    {
        mDelegate = _delegate;
    }


    /***********************************************************************************
     *                         handler
     ***********************************************************************************/
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // There are three cases: the parsed reply, a failed request (-200), and any other
            // code.
            switch (msg.what)
            {
                case GETDATA:
                    // Replaces the field, so later reads see this response.
                    stickerType = (StickerType) msg.obj;
                    // Only a status of 200 is cached and applied. Any other status leaves the
                    // stored cache as it was and shows a server-error toast.
                    if (stickerType.getStatus() == 200) {
                        // Saved under the request URL, so the -200 branch can read it back with
                        // the same key.
                        DBOperation.addJsonData(UrlUtil.url_getStickerTypeList,stickerType);
                        setStickerType();
                    }else {
                        DebugUtils.showToast(getActivity(),"服务器出错");
                    }
                    break;
                case -200:
                    //请求失败, 读取缓存
                    stickerType = (StickerType) DBOperation.getJsonData(UrlUtil.url_getStickerTypeList,StickerType.class);
                    // Both the object and its list are checked because setStickerType iterates the
                    // list directly.
                    if (stickerType!=null&&stickerType.getStickerTypeList()!=null) {
                        setStickerType();
                    }else {
                        DebugUtils.showToast(getActivity(),"网络错误");
                    }
                    break;
                default:
                    // Any other what value is the reported status code.
                    DebugUtils.showToast(getActivity(), StatusTypeEnums.getDesc(msg.what),Toast.LENGTH_LONG);
                    break;
            }
        }
    };

}
