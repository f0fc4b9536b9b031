/*
 * Reaches the seller page, CertainClothesList, by tapping the seller strip on a clothes detail
 * screen, then checks what that page shows and the actions it offers. It covers the level, credit
 * and work count, the three-page pager and its shortcut, a follow toggle stored in the backend's
 * follows table, the intent a private message starts, and a report that is refused for a guest and
 * stored for a signed-in user. The report flow is shared through openReport, which finds the title
 * bar's report entry by its text.
 */
package cn.dalravex.xss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.dalravex.xss.activity.CertainClothesList;
import cn.dalravex.xss.activity.ClothesDetailActivty;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** C11: the seller page (getUserById, getUserDesign), follow, private message and report. */
public class SellerTest extends HomeAppTest {

    /** The seller page, opened from the seller strip of a clothes detail. */
    private CertainClothesList sellerOf(int clothesId) {
        // DetailTest's helpers open the detail screen for this clothes id and wait until it has
        // loaded, so the seller strip has content to tap.
        ClothesDetailActivty detail = DetailTest.open(clothesId).get();
        DetailTest.loaded(detail);
        detail.findViewById(R.id.linearLayout3).performClick();
        final CertainClothesList page = follow(CertainClothesList.class);
        // Callers use the pager's adapter right away, so the page is returned only once that
        // adapter is set.
        waitFor(() -> ((ViewPager) page.findViewById(R.id.vp_certain_clothes)).getAdapter() != null);
        return page;
    }

    @Test
    public void sellerPageShowsWorksAndFollows() {
        User me = signIn("看卖家的人");
        User seller = register("卖家主页");
        share(seller, "主页作品一", "", false);
        int second = share(seller, "主页作品二", "", false);
        share(seller, "主页私密作品", "", true);
        // The page is reached through the second work, though any of the seller's public works
        // leads to the same seller.
        final CertainClothesList page = sellerOf(second);
        View root = page.getWindow().getDecorView();
        // credit 0 is level 0
        assertEquals("0", text(root, R.id.tv_certain_clothes_level));
        assertEquals("0", text(root, R.id.tv_certain_clothes_credit));
        assertEquals("2", text(root, R.id.tv_certain_clothes_worknumber)); // the private work is the seller's own

        ViewPager pager = (ViewPager) root.findViewById(R.id.vp_certain_clothes);
        // Three pages, with the first holding the seller's works list.
        assertEquals(3, pager.getAdapter().getCount());
        final RecyclerView works = ((UltimateRecyclerView) pager.getChildAt(0)).mRecyclerView;
        // Two works listed, one fewer than were shared, because the private work is left out.
        waitFor(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 2);
        root.findViewById(R.id.ll_certain_clothes_collectnumber).performClick();
        // Tapping the collect count jumps the pager to its second page (index 1).
        assertEquals(1, pager.getCurrentItem());

        final Button follow = (Button) root.findViewById(R.id.btn_certain_clothes_follow);
        // "+关注" is the not-followed label and "已关注" the followed one; each click flips between
        // them once the reply arrives.
        assertEquals("+关注", follow.getText().toString());
        follow.performClick();
        waitFor(() -> "已关注".equals(follow.getText().toString()));
        // The stored follow has the signed-in user as uid and the seller as fuid.
        assertEquals(me.getUid(), backend.find("follows", "fuid", seller.getUid()).get("uid").getAsInt());
        follow.performClick();
        waitFor(() -> "+关注".equals(follow.getText().toString()));
        // Unfollowing deletes the row, leaving no follows for the seller.
        assertEquals(0, count("follows", "fuid", seller.getUid()));

        // a private message opens the conversation with the seller
        root.findViewById(R.id.btn_certain_clothes_letter).performClick();
        // The letter button starts an activity, and its intent is taken from the application's
        // queue of started activities.
        Intent chat = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The conversation target is the seller's uid with the prefix "ry".
        assertEquals("ry" + seller.getUid(), chat.getData().getQueryParameter("targetId"));
    }

    @Test
    public void reportNeedsALoggedInUser() {
        User seller = register("被举报卖家");
        int id = share(seller, "举报作品", "", false);
        CertainClothesList page = sellerOf(id);
        EditText reason = openReport(page);
        reason.setText("盗图");
        page.findViewById(R.id.btn_report_dialog_confirm).performClick();
        // A guest's confirm only shows the login prompt.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        later(300);
        // After 300 ms still no report row exists for the seller.
        assertEquals(0, count("reports", "fuid", seller.getUid()));
    }

    @Test
    public void loggedInUserReportsTheSeller() {
        final User me = signIn("举报的人");
        final User seller = register("被举报卖家二");
        int id = share(seller, "举报作品二", "", false);
        CertainClothesList page = sellerOf(id);
        EditText reason = openReport(page);
        reason.setText("盗用他人设计");
        page.findViewById(R.id.btn_report_dialog_confirm).performClick();
        waitFor(() -> count("reports", "fuid", seller.getUid()) == 1);
        // The report row stores the reporter as uid and the typed reason as reportContent.
        assertEquals(me.getUid(), backend.find("reports", "fuid", seller.getUid()).get("uid").getAsInt());
        assertEquals("盗用他人设计", backend.find("reports", "fuid", seller.getUid()).get("reportContent").getAsString());
    }

    /** Taps the title bar's report entry; returns the reason box of the dialog it opens. */
    private static EditText openReport(CertainClothesList page) {
        // Walks the whole window for the TextView reading "举报", since the entry is found by its
        // text.
        View report = findText(page.getWindow().getDecorView(), "举报");
        ((View) report.getParent()).performClick();
        // Lets the dialog that the tap opens come up before its reason box is checked.
        idle();
        assertTrue(shown(page.findViewById(R.id.et_report_dialog)));
        return (EditText) page.findViewById(R.id.et_report_dialog);
    }

    private static View findText(View v, String text) {
        // Depth-first search in child order that returns the first TextView whose text equals the
        // given string, or null when none matches.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = findText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
