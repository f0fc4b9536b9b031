/*
 * Opens the studio's pattern panel against the regular backend and waits for the first sticker
 * page's grid to hold 8 items. It then reads the cached lists for page 1 and up to page 2 through
 * DBOperation. A placed sticker is moved, zoomed, rotated and deleted by drags on its body and
 * corners, and the limit of 15 stickers is checked. Finally both sticker calls are made to fail,
 * and a new studio must fill its grid from the cache. DesignApi is registered on the backend again
 * after the test, which undoes the offline handlers.
 */
package cn.dalravex.xss.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.DesignApi;
import cn.dalravex.xss.activity.Design;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.database.DBOperation;
import cn.dalravex.xss.model.StickerUrlRecord;
import cn.dalravex.xss.operation.UrlUtil;
import cn.dalravex.xss.view.design.CreateImageView;

/** D4 stickers: types, pages of stickers (cached for offline use), add one, move, rotate, zoom, delete. */
public class StickerTest extends DesignBase {

    /**
     * The offline handlers set at the end of the test are replaced by registering DesignApi again.
     */
    @After
    public void online() throws Exception {
        DesignApi.register(backend);
    }

    /** The grid of the first sticker page (生活方式) of the pattern tab. */
    static RecyclerView lifeGrid(Design design) {
        ViewPager pages = (ViewPager) design.findViewById(R.id.vp_design_fargment_pattern_container);
        return find(pages.getChildAt(0), RecyclerView.class);
    }

    static int stickers(Design design) {
        RecyclerView grid = lifeGrid(design);
        // No adapter yet counts as zero items, so this can be polled while loading.
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    @Test
    public void stickersArePagedCachedAndEdited() throws Exception {
        Design design = open(Design.class);
        click(design, R.id.iv_design_operation_pattern);
        waitFor(() -> { later(100); return stickers(design) == 8; });          // page 1 (6), then page 2 (2)
        // The cache is read for sticker type 1 with page arguments 1 and 2; the entry for 2 must
        // hold 8 stickers, pages 1 and 2 together.
        StickerUrlRecord page1 = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(
                UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, 1, 1);
        StickerUrlRecord upTo2 = (StickerUrlRecord) DBOperation.getDesignPatternJsonData(
                UrlUtil.url_getStickerRecordList, StickerUrlRecord.class, 2, 1);
        assertEquals(6, page1.getStickerUrlRecordList().size());
        assertEquals(8, upTo2.getStickerUrlRecordList().size());

        click(lifeGrid(design).getChildAt(0).findViewById(R.id.iv_design_pattern_gridview));
        CreateImageView sticker = find(frontLayer(design), CreateImageView.class);
        assertTrue(sticker.getController() != null);
        int w = sticker.getWidth(), h = sticker.getHeight();
        // A drag from the centre, 30 right and 20 down, must leave left at 30 and top at 20, so
        // the sticker starts at 0, 0.
        drag(sticker, w / 2, h / 2, w / 2 + 30, h / 2 + 20, w / 2 + 30, h / 2 + 20);          // move
        assertEquals(30, sticker.getLeft());
        assertEquals(20, sticker.getTop());
        // Starts 5 px inside the bottom-right corner and pulls 45 px outward on both axes.
        drag(sticker, w - 5, h - 5, w + 40, h + 40, w + 40, h + 40);                      // zoom corner
        assertTrue(sticker.getWidth() > w);
        // Starts 5 px inside the bottom-left corner.
        drag(sticker, 5, sticker.getHeight() - 5, sticker.getWidth(), sticker.getHeight() + 60, sticker.getWidth(), sticker.getHeight() + 60);
        assertTrue(sticker.getRotation() != 0);                                            // rotate corner
        // Down and up at one point, 5 px inside the top-right corner: a tap.
        drag(sticker, sticker.getWidth() - 5, 5, sticker.getWidth() - 5, 5);             // delete corner
        assertEquals(View.GONE, sticker.getVisibility());
        View cell = lifeGrid(design).getChildAt(1).findViewById(R.id.iv_design_pattern_gridview);
        // 16 taps with one deleted sticker: if the deleted one is not counted, the sixteenth tap
        // passes the limit of 15.
        for (int i = 0; i < 16; i++) {                                                     // a deleted one doesn't count
            cell.performClick();
        }
        later(200);
        assertEquals("最多只能添加15个图案喔", ShadowToast.getTextOfLatestToast());

        // offline: the server can't be read, so the last pages come from the cache
        backend.on("getStickerTypeList", req -> "offline");
        // With the type list and the sticker pages both failing, only the cache can supply the
        // grid.
        backend.on("getStickerUrlRecordList", req -> "offline");
        Design offline = open(Design.class);
        click(offline, R.id.iv_design_operation_pattern);
        waitFor(() -> { later(100); return stickers(offline) == 8; });       // pages 1 and 2 as cached
    }
}
