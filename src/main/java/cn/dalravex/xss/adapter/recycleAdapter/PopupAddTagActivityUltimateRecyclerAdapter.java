/*
 * Lists clothing labels in the add-tag popup. Activity labels come first, one per row, and general
 * labels follow, packed three per row. getItemViewType picks ACTIVITY or COMMON from the position,
 * and the two-argument onCreateViewHolder inflates the matching layout. onBindViewHolder and every
 * click listener turn a row position back into a label index using the activity-list size as the
 * offset. A tap on an activity row's add button or on a general slot passes that label's name to
 * DialogPlusAddTag.addTag.
 */
package cn.dalravex.xss.adapter.recycleAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.LabelForClothes;
import cn.dalravex.xss.view.popupwindow.DialogPlusAddTag;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

/**
 * 手动添加标签界面的UltimateRecyclerView适配器
 */
public class PopupAddTagActivityUltimateRecyclerAdapter extends UltimateViewAdapter {

    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder(parent,
     * viewType).
     */
    private static final int ACTIVITY = 10;
    private static final int COMMON = 11;
    private DialogPlusAddTag dialogPlusAddTag;
    private Context context;
    private LabelForClothes labelForClothes;

    /**
     * 构造方法，初始化labelForClothes等成员
     *
     * @param context
     * @param labelForClothes
     * @param dialogPlusAddTag
     */
    public PopupAddTagActivityUltimateRecyclerAdapter(Context context, LabelForClothes labelForClothes, DialogPlusAddTag dialogPlusAddTag) {
        this.context = context;
        this.labelForClothes = labelForClothes;
        this.dialogPlusAddTag = dialogPlusAddTag;
    }

    @Override
    public long generateHeaderId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below the activity-list size are activity rows, and every later position is a
        // row of three general labels.
        return isActivityTag(position) ? ACTIVITY : COMMON;
    }

    @Override
    public long getHeaderId(int position) {
        return super.getHeaderId(position);
    }

    /**
     * Dividing by 3.0 keeps the fraction, so ceil counts a partly filled last row. For example, 2
     * activity labels and 7 general labels give 2 + ceil(2.33) = 5 rows. A null activity list
     * gives 0 rows whatever the general list holds.
     */
    @Override
    public int getAdapterItemCount() {
        // 活动标签每个占一行，普通标签每三个占一行
        return labelForClothes.getActivityLabelList()!=null?labelForClothes.getActivityLabelList().size()
                +(int)Math.ceil(labelForClothes.getGeneralLabelList().size()/3.0):0;
    }

    /**
     * 实现系统系统参数方法，实际作用很小
     *
     * @param parent
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Rows are created by the two-argument overload below, which knows the view type.
        return null;
    }

    /**
     * 重写父类实现形参类型为viewgroup类型与int类型参数的方法
     * 根据不同的标签类型返回不同的holder
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType, so activity rows get the layout with the name,
        // intro and add button, and all others get the three-slot layout.
        UltimateRecyclerviewViewHolder holder;
        if(viewType==ACTIVITY){
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_popup_add_tag_activity, parent, false);
            holder = new PopupAddTagActivityUltimateRecyclerAdapter.ViewHolder_Activity(convertView);
        }else{
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_popup_add_tag, parent, false);
            holder = new PopupAddTagActivityUltimateRecyclerAdapter.ViewHolder_Common(convertView);
        }
        return holder;
    }

    /**
     * 继承父类的方法
     * @param view
     * @return
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // With a non-null activity list, the item count is never below that list's size.
        // isActivityTag is therefore false here, and this builds a ViewHolder_Common.
        return isActivityTag(getAdapterItemCount()) ? new ViewHolder_Activity(view) : new ViewHolder_Common(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int i) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        return null;
    }

    /**
     * 判断是否是活动标签
     * @param position 所在界面位置
     * @return
     */
    private boolean isActivityTag(int position) {
        // Negative positions, such as the -1 a detached holder reports, fall outside the range and
        // count as non-activity.
        return position >= 0 && position < labelForClothes.getActivityLabelList().size();
    }

    /**
     * 数据绑定，区分活动标签与一般标签
     * @param holder holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // General row r = position - activity count holds labels 3r, 3r+1 and 3r+2. With 2
        // activity labels, position 4 is general row 2 and shows labels 6, 7 and 8.
        if (isActivityTag(position)) {
            ViewHolder_Activity holderActivity = (ViewHolder_Activity) holder;
            holderActivity.tvgridviewpopupaddtagactivitylabelname.setText("#" + labelForClothes.getActivityLabelList().get(position).getLabelName() + "#");
            holderActivity.tvgridviewpopupaddtaglabelintro.setText(labelForClothes.getActivityLabelList().get(position).getLabelExplain());
        } else {
            ViewHolder_Common holderCommon = (ViewHolder_Common) holder;
            /**
             * 实现普通标签绑定数据
             */
            holderCommon.tvgridviewpopupaddtag1.setText("#" + labelForClothes.getGeneralLabelList().get((position - labelForClothes.getActivityLabelList().size()) * 3).getLabelName() + "#");
            // In the last row, a second or third slot past the end of the list throws. That slot
            // is then hidden with INVISIBLE, so the other slots keep their place. A slot that has a
            // label is made visible again, as a recycled holder may have it hidden.
            try {
                holderCommon.tvgridviewpopupaddtag2.setText("#" + labelForClothes.getGeneralLabelList().get((position - labelForClothes.getActivityLabelList().size()) * 3 + 1).getLabelName() + "#");
                holderCommon.tvgridviewpopupaddtag2.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holderCommon.tvgridviewpopupaddtag2.setVisibility(View.INVISIBLE);
            }
            try {
                holderCommon.tvgridviewpopupaddtag3.setText("#" + labelForClothes.getGeneralLabelList().get((position - labelForClothes.getActivityLabelList().size()) * 3 + 2).getLabelName() + "#");
                holderCommon.tvgridviewpopupaddtag3.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                holderCommon.tvgridviewpopupaddtag3.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 普通标签holder
     */
    public class ViewHolder_Common extends UltimateRecyclerviewViewHolder {
        public final View root;
        public final TextView tvgridviewpopupaddtag1;
        public final TextView tvgridviewpopupaddtag2;
        public final TextView tvgridviewpopupaddtag3;

        public ViewHolder_Common(View itemView) {
            super(itemView);
            tvgridviewpopupaddtag1 = (TextView) itemView.findViewById(R.id.tv_gridview_popup_add_tag1);
            tvgridviewpopupaddtag2 = (TextView) itemView.findViewById(R.id.tv_gridview_popup_add_tag2);
            tvgridviewpopupaddtag1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is recomputed from getAdapterPosition at click time with the same
                    // formula as onBindViewHolder, so it matches the labels this row currently
                    // shows.
                    dialogPlusAddTag.addTag(labelForClothes.getGeneralLabelList().get((getAdapterPosition() - labelForClothes.getActivityLabelList().size()) * 3).getLabelName());

                }
            });
            tvgridviewpopupaddtag3 = (TextView) itemView.findViewById(R.id.tv_gridview_popup_add_tag3);
            tvgridviewpopupaddtag2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slot hidden as INVISIBLE for lying past the end of the list takes no taps,
                    // so this index is only used when a label exists there.
                    dialogPlusAddTag.addTag(labelForClothes.getGeneralLabelList().get((getAdapterPosition() - labelForClothes.getActivityLabelList().size()) * 3 + 1).getLabelName());
                }
            });
            tvgridviewpopupaddtag3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogPlusAddTag.addTag(labelForClothes.getGeneralLabelList().get((getAdapterPosition() - labelForClothes.getActivityLabelList().size()) * 3 + 2).getLabelName());
                }
            });
            this.root = itemView;
        }
    }

    /**
     * 活动标签holder
     */
    public class ViewHolder_Activity extends UltimateRecyclerviewViewHolder {
        public final View root;
        public final TextView tvgridviewpopupaddtagactivitylabelname;
        public final TextView tvgridviewpopupaddtagactivitygetmore;
        public final TextView tvgridviewpopupaddtagactivityadd;
        public final TextView tvgridviewpopupaddtaglabelintro;

        public ViewHolder_Activity(View itemView) {
            super(itemView);
            tvgridviewpopupaddtagactivitylabelname = (TextView) itemView.findViewById(R.id.tv_gridview_popup_add_tag_activity_labelname);
            tvgridviewpopupaddtagactivitygetmore = (TextView) itemView.findViewById(R.id.tv_gridview_popup_add_tag_activity_getmore);
            tvgridviewpopupaddtagactivityadd = (TextView) itemView.findViewById(R.id.tv_gridview_popup_add_tag_activity_add);
            tvgridviewpopupaddtagactivityadd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Activity rows come first, so the adapter position is directly the index in
                    // the activity list.
                    dialogPlusAddTag.addTag(labelForClothes.getActivityLabelList().get(getAdapterPosition()).getLabelName());
                }
            });
            tvgridviewpopupaddtaglabelintro = (TextView) itemView.findViewById(R.id.tv_gridview_popup_add_tag_labelintro);
            this.root = itemView;
        }
    }
}
