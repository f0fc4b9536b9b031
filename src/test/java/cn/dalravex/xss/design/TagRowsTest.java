/*
 * Builds the add-tag adapter from four general labels parsed by Gson, and creates one holder of
 * row 1's view type. Row 1 is bound first, and slot 2 must be hidden. Rebinding the same holder to
 * row 0 must show slot 2 with "#b#" and show slot 3, so a holder reused from a short row does not
 * keep its hidden slots.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.recycleAdapter.PopupAddTagActivityUltimateRecyclerAdapter;
import cn.dalravex.xss.model.LabelForClothes;

/** General label rows of the add-tag dialog. */
public class TagRowsTest extends DesignBase {

    @Test
    public void fullRowShowsTheSlotsAShortRowHid() {
        // Four general labels and no activity labels.
        LabelForClothes labels = new Gson().fromJson("{\"activityLabelList\":[],\"generalLabelList\":["
                + "{\"labelName\":\"a\"},{\"labelName\":\"b\"},{\"labelName\":\"c\"},{\"labelName\":\"d\"}]}", LabelForClothes.class);
        PopupAddTagActivityUltimateRecyclerAdapter adapter = new PopupAddTagActivityUltimateRecyclerAdapter(
                RuntimeEnvironment.getApplication(), labels, null);
        // The holder gets a FrameLayout as parent and row 1's view type.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.INVISIBLE, holder.itemView.findViewById(R.id.tv_gridview_popup_add_tag2).getVisibility());
        // The same holder is bound again, as a RecyclerView does when it reuses a view.
        adapter.onBindViewHolder(holder, 0);
        assertEquals("#b#", text(holder.itemView, R.id.tv_gridview_popup_add_tag2));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_gridview_popup_add_tag2).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.tv_gridview_popup_add_tag3).getVisibility());
    }
}
