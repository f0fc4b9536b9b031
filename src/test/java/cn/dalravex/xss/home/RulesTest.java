/*
 * Checks two rules the home screens rest on: how SystemUtil.changCreditToLevel turns a credit
 * count into a seller level, and that a RecyclerView using FullyGridLayoutManager reports the
 * height of all its rows when its parent sets no height limit.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalravex.xss.util.SystemUtil;
import cn.dalravex.xss.view.FullyGridLayoutManager;

import org.junit.Test;

/** The rules the home screens rest on: the seller's level and grids measured whole inside scrolling parents. */
public class RulesTest extends HomeAppTest {

    @Test
    public void creditToLevel() {
        SystemUtil util = new SystemUtil();
        // Credit 0, 99 and 150 all stay at level 0 while 200 gives level 1, so the first step up
        // lies above 150 and no higher than 200; 800 reaches level 3.
        assertEquals(0, util.changCreditToLevel(0));
        assertEquals(0, util.changCreditToLevel(99));
        assertEquals(0, util.changCreditToLevel(150));
        assertEquals(1, util.changCreditToLevel(200));
        assertEquals(3, util.changCreditToLevel(800));
    }

    @Test
    public void fullyGridMeasuresEveryRow() {
        // A bare RecyclerView on the test application, with no parent and no layout inflation, so
        // the measured size comes only from the layout manager and the item views.
        RecyclerView grid = new RecyclerView(app());
        grid.setLayoutManager(new FullyGridLayoutManager(app(), 2, FullyGridLayoutManager.VERTICAL, false));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 5;
            }
        });
        // as inside a ScrollView: the height is not bounded
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Five items in two columns make three rows (5 / 2 rounded up), and at 100 pixels per row
        // that is 300, which only comes out if every row is measured.
        assertEquals(300, grid.getMeasuredHeight());
        // The EXACTLY width spec of 400 passes through unchanged.
        assertEquals(400, grid.getMeasuredWidth());
    }
}
