/*
 * Checks two title bars built by CustomTitleBar: the wallet's back area finishes the screen, and
 * the clothes detail bar becomes the window's custom title on a plain Activity.
 */
package cn.dalravex.xss.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.activity.UserWallet;
import cn.dalravex.xss.view.CustomTitleBar;

/** The title bars that CustomTitleBar builds for the wallet and the clothes detail. */
public class WalletBarTest extends OrdersBase {

    /**
     * The activity is only constructed, not created, so the title bar call runs before onCreate;
     * the theme is set first so the window uses it.
     */
    private static ActivityController<Activity> screen() {
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class);
        c.get().setTheme(R.style.CustomTitleTheme);
        return c;
    }

    @Test
    public void walletBarBackAreaTakesTheTap() {
        UserWallet wallet = open(UserWallet.class);
        wallet.findViewById(R.id.ll_titlebar_left).performClick();
        assertTrue(wallet.isFinishing());
    }

    @Test
    public void clothesDetailBarIsInstalledAsTheTitle() {
        ActivityController<Activity> c = screen();
        new CustomTitleBar().getTitleBarClothesdetail(c.get(), "详情", null, null);
        c.setup();
        // the layout is the content and the custom title, so its title occurs twice in the window
        assertEquals(2, titles(c.get().getWindow().getDecorView()));
    }

    /**
     * Counts views with the title id, walking the whole view tree depth first.
     */
    private static int titles(View v) {
        int n = v.getId() == R.id.tv_titlebar_title ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += titles(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }
}
