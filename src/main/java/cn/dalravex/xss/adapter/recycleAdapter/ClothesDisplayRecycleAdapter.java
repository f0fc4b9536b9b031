/*
 * Binds a list of clothes to a RecyclerView grid, optionally preceded by one header view at
 * position 0; when the header is present, each adapter position is shifted down by one to reach
 * the list index. Each item row shows price, author, name, a praise count shortened above 1000, a
 * seller avatar and the first clothes image, with URL suffixes read from the locally stored image
 * pattern. Tapping a row opens the clothes detail screen. Tapping the praise area changes the row
 * and the list entry at once, then sends an asynchronous add or delete request whose result
 * reaches the handler. The handler reverses the local change when the status is not 200, using the
 * image, text and position saved by the most recent praise click.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.config.ImagePatternSetting;
import cn.dalravex.xss.model.BasicModel;
import cn.dalravex.xss.model.Clothes;
import cn.dalravex.xss.model.ImagePattern;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.HttpUtil;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.util.DebugUtils;
import cn.dalravex.xss.util.ScreenManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class ClothesDisplayRecycleAdapter extends
        RecyclerView.Adapter<ClothesDisplayRecycleAdapter.ViewHolder> {

    private Context context;
    private List<Clothes> mList;
    private User user;
    /**
     * Message codes passed to AsynHttprequest and matched in the handler's switch; DELETE_PRAISE
     * is one above ADD_PRAISE so the two never collide.
     */
    private static final int ADD_PRAISE = 1194684;
    private static final int DELETE_PRAISE = ADD_PRAISE + 1;
    /**
     * Returned by getItemViewType and checked in onCreateViewHolder to choose between the header
     * view and an inflated item layout.
     */
    private static final int ITEM_VIEW_TYPE_HEADER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private BasicModel bm = new BasicModel();
    private double praise_number;
    /**
     * Set on every praise click and read by the handler to undo a failed request, so they describe
     * only the latest click.
     */
    private int currentPosition;
    private ImageView currentImage;
    private TextView currentText;
    /**
     * Reset to empty at the start of every bind so a row never keeps the previous row's image
     * name.
     */
    private String DOWNLOADURL = "";
    private String URL_HEAD = "http://images.app.example/";
    /**
     * Both suffixes are filled in the constructor from the image pattern and appended to every
     * image and avatar URL.
     */
    private String URL_TAIL = "";
    private String URL_AVATAR_TAIL = "";
    private ImagePattern imagepattern;
    private ImagePatternSetting imagepattern_setting = new ImagePatternSetting();
    private HttpConnection httpConnection = new HttpConnection();
    private HttpUtil httpUtil = new HttpUtil();
    /**
     * Overwritten on every bind; each holder's praise area keeps its own listener instance, so
     * this field only holds the last one created.
     */
    private LinearLayoutListener linearLayoutListener;
    private View header;
    private boolean headerExist;

    /**
     * Always false without a header, so position 0 is then an ordinary row.
     */
    public boolean isHeader(int position) {
        return headerExist && position == 0;
    }

    /**
     * A null header means no header row. The list reference is kept as given, and the praise
     * actions write counts and flags straight into its Clothes objects.
     */
    public ClothesDisplayRecycleAdapter(Context context, List<Clothes> mList,
                                        User user, View header) {
        if (header == null) {
            headerExist = false;
        } else {
            headerExist = true;
            this.header = header;
        }
        this.context = context;
        this.mList = mList;
        this.user = user;

        // The image pattern is read once here, so the URL suffixes stay fixed for the adapter's
        // lifetime.
        imagepattern = imagepattern_setting.getImagePatternFromLocal(context);
        URL_TAIL = imagepattern.getCLOTHES_SMALL_IMAGE_URL_STYLE();
        URL_AVATAR_TAIL = imagepattern.getHEAD_MINI_IMAGE_URL_STYLE();
    }

    @Override
    public int getItemCount() {
        // When a header is given, one slot beyond the list is reserved for it at position 0. A null
        // list shows no rows at all.
        if (mList != null) {
            return headerExist ? mList.size() + 1 : mList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position))
            return ITEM_VIEW_TYPE_HEADER;

        return ITEM_VIEW_TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // 布局加载
        if (viewType == ITEM_VIEW_TYPE_HEADER) {
            // The same header view object is wrapped each time a header holder is created.
            return new ViewHolder(header);
        }

        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.main_home_clothesdisplay, viewGroup, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // 设置图片显示控件大小

        if (!isHeader(position) || !headerExist) {
            if (headerExist) {
                position--;
            }
            // The listener captures the list index at bind time, not the adapter position.
            linearLayoutListener = new LinearLayoutListener(position);
            viewHolder.llmainhomeclothesdisplaypraise
                    .setOnClickListener(linearLayoutListener);

            if (mList.get(position).getIsUserPraise() == 1) {
                viewHolder.ivmainhomeclothesdisplaypraise
                        .setImageResource(R.drawable.praise_selected);
            } else {
                viewHolder.ivmainhomeclothesdisplaypraise
                        .setImageResource(R.drawable.praise);
            }
            viewHolder.tvmainhotclothesprice
                    .setText("¥" + String.valueOf(mList.get(position).getCustomPrice()));
            viewHolder.tvmainhotclothesauthor.setText(mList.get(position)
                    .getUname());
            viewHolder.tvmainhotclothesname.setText(mList.get(position)
                    .getCname());
            // Counts above 1000 are divided and shown with one decimal, e.g. 1234 becomes 1.234
            // and reads "1.2k"; exactly 1000 stays "1000".
            if (mList.get(position).getCountPraise() > 1000) {
                praise_number = (double) mList.get(position).getCountPraise() / 1000;
                DecimalFormat df = new DecimalFormat("#.0");
                viewHolder.tvmainhotclothespraise.setText(df.format(praise_number) + "k");
            } else {
                viewHolder.tvmainhotclothespraise.setText(String.valueOf(mList
                        .get(position).getCountPraise()));
            }

            // 多张图片时只取第一张. An empty or one-character name loads no image.
            DOWNLOADURL = "";
            // For "a.jpg;b.jpg" the name becomes "a.jpg"; a name with no semicolon is used whole.
            if (mList.get(position).getImageurl().length() > 1
                    && mList.get(position).getImageurl().indexOf(";") != -1) {
                DOWNLOADURL = mList.get(position).getImageurl()
                        .substring(0, mList.get(position).getImageurl().indexOf(";"));
            } else if (mList.get(position).getImageurl().length() > 1
                    && mList.get(position).getImageurl().indexOf(";") == -1) {
                DOWNLOADURL = mList.get(position).getImageurl();
            } else if (mList.get(position).getImageurl().length() < 1) {

            }

            // Layout params are applied on every bind so recycled rows keep the grid image size
            // before the avatar and image are loaded.
            viewHolder.ivmainhotclothesimage.setLayoutParams(ScreenManager
                    .layoutparamsCLothesInGridview());

            // 设置头像
            ImageLoader.getInstance().displayImage(
                    mList.get(position).getHead()
                            + URL_AVATAR_TAIL,
                    viewHolder.civmainhotsellerhead);
            // 设置图片
            ImageLoader.getInstance().displayImage(
                    URL_HEAD + DOWNLOADURL
                            + URL_TAIL,
                    viewHolder.ivmainhotclothesimage
            );
        }
    }

    /**
     * Wraps both the header and item rows, which is why the row click checks isHeader before
     * reading the list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final ImageView ivmainhotclothesimage;
        public final ImageView ivmainhomeclothesdisplaypraise;
        public final TextView tvmainhotclothespraise;
        public final LinearLayout llmainhomeclothesdisplaypraise;
        public final TextView tvmainhotclothesname;
        public final ImageView civmainhotsellerhead;
        public final TextView tvmainhotclothesauthor;
        public final TextView tvmainhotclothesprice;

        public ViewHolder(View root) {
            super(root);
            // Unlike the praise listener, this reads the adapter position at click time, so it
            // follows the row's current place.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row opens no clothes.
                    if (isHeader(getAdapterPosition())) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.setClass(context, ClothesDetailActivty.class);
                    // With a header at row 0, the adapter position minus one is the list index.
                    int index = headerExist ? getAdapterPosition() - 1 : getAdapterPosition();
                    // The clothes id and name go to the detail screen under these extra keys.
                    intent.putExtra("CLOTHESCID", mList.get(index).getClothesId());
                    intent.putExtra("CLOTHENAME", mList.get(index).getCname());
                    context.startActivity(intent);
                }
            });
            ivmainhotclothesimage = (ImageView) root
                    .findViewById(R.id.iv_main_hot_clothesimage);
            ivmainhomeclothesdisplaypraise = (ImageView) root.findViewById(R.id.iv_main_home_clothesdisplay_praise);
            tvmainhotclothespraise = (TextView) root
                    .findViewById(R.id.tv_main_hot_clothespraise);
            llmainhomeclothesdisplaypraise = (LinearLayout) root
                    .findViewById(R.id.ll_main_home_clothesdisplay_praise);
            tvmainhotclothesname = (TextView) root
                    .findViewById(R.id.tv_main_hot_clothesname);
            civmainhotsellerhead = (ImageView) root
                    .findViewById(R.id.civ_main_hot_sellerhead);
            tvmainhotclothesauthor = (TextView) root
                    .findViewById(R.id.tv_main_hot_clothesauthor);
            tvmainhotclothesprice = (TextView) root
                    .findViewById(R.id.tv_main_hot_clothesprice);
            this.root = root;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal adapter positions, so with a header the header has id 0 and the first list
        // entry id 1.
        return position;
    }

    /**
     * Sends the user's uid and the clothes id; the reply arrives in the handler as a BasicModel
     * under ADD_PRAISE.
     */
    private void httpAddPraise(int mPosition) {
        httpUtil.AsynHttprequest(UrlUtil.url_addPraise,
                httpConnection.addPraise_map(user.getUid(), mList.get(mPosition).getClothesId()),
                ADD_PRAISE, handler, BasicModel.class);
    }

    /**
     * Same as httpAddPraise but for removal; the reply arrives under DELETE_PRAISE.
     */
    private void httpDeletePraise(int mPosition) {
        httpUtil.AsynHttprequest(UrlUtil.url_deletePraise,
                httpConnection.deletePraise_map(user.getUid(), mList.get(mPosition).getClothesId()),
                DELETE_PRAISE, handler, BasicModel.class);
    }

    // 请求失败时撤销界面上的点赞变化
    Handler handler = new Handler() {
        // The reply is cast to BasicModel; status 200 only logs, any other status applies the
        // opposite action to the saved image, text and position, restoring icon, count and flag.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ADD_PRAISE:
                    bm = (BasicModel) msg.obj;
                    if (bm.getStatus() == 200) {
                        DebugUtils.printLogD("addpraisesuccess");
                    } else {
                        doDeletePraiseAction(currentImage, currentText, currentPosition);
                    }
                    break;
                case DELETE_PRAISE:
                    bm = (BasicModel) msg.obj;
                    if (bm.getStatus() == 200) {
                        DebugUtils.printLogD("deletepraisesuccess");
                    } else {
                        doAddPraiseAction(currentImage, currentText, currentPosition);
                    }
                    break;
            }
        }
    };


    private class LinearLayoutListener implements View.OnClickListener {
        /**
         * List index, already shifted past the header when it was bound.
         */
        int mPosition;

        public LinearLayoutListener(int pos) {
            mPosition = pos;
        }

        @Override
        public void onClick(View v) {
            // Relies on the praise layout holding the ImageView at child 0 and the TextView at
            // child 1; the casts follow that order.
            LinearLayout ll = (LinearLayout) v;
            TextView tv = (TextView) ll.getChildAt(1);
            ImageView iv = (ImageView) ll.getChildAt(0);
            // Saved before the request so the handler can undo this click if it fails.
            currentPosition = mPosition;
            currentImage = iv;
            currentText = tv;
            // The stored flag decides the toggle: 0 adds a praise, anything else removes it.
            if (mList.get(mPosition).getIsUserPraise() == 0) {
                doAddPraiseAction(currentImage, currentText, mPosition);
                httpAddPraise(mPosition);
            } else {
                doDeletePraiseAction(currentImage, currentText, mPosition);
                httpDeletePraise(mPosition);
            }
        }
    }

    /**
     * Example: stored 999 with label "999" becomes label "1000" and stored 1000; stored 1000 with
     * label "1000" leaves the label and stores 1001.
     */
    private void doAddPraiseAction(ImageView iv, TextView tv,
                                   int mPosition) {
        // Above 1000 the label reads like "1.2k", which changeNumber cannot parse, so only plain
        // counts are stepped. The stored count is stepped too, so a rebound row shows the same
        // count.
        if (mList.get(mPosition).getCountPraise() < 1000) {
            tv.setText(changeNumber(tv.getText().toString(), "+"));
        }
        mList.get(mPosition).setCountPraise(mList.get(mPosition).getCountPraise() + 1);
        iv.setImageResource(R.drawable.praise_selected);
        mList.get(mPosition).setIsUserPraise(1);
    }

    /**
     * Example: stored 1001 with label "1.0k" drops to 1000 and leaves the label; stored 1000 with
     * label "1000" drops to 999 and the label becomes "999".
     */
    private void doDeletePraiseAction(ImageView iv, TextView tv, int mPosition) {
        // The stored count is stepped first, so a label that reads 1000 is stepped back too.
        mList.get(mPosition).setCountPraise(mList.get(mPosition).getCountPraise() - 1);
        if (mList.get(mPosition).getCountPraise() < 1000) {
            tv.setText(changeNumber(tv.getText().toString(), "-"));
        }
        iv.setImageResource(R.drawable.praise);
        mList.get(mPosition).setIsUserPraise(0);
    }

    /**
     * Parses the label as an int and steps it, e.g. "42" with "+" gives "43"; any other action
     * returns the same number. Integer.valueOf throws NumberFormatException on text that is not a
     * plain integer.
     */
    public String changeNumber(String number, String action) {
        int tmp = Integer.valueOf(number);
        if (action.equals("+")) {
            tmp++;
        }
        if (action.equals("-")) {
            tmp--;
        }
        return String.valueOf(tmp);
    }
}
