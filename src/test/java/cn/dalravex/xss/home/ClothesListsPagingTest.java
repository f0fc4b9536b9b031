package cn.dalravex.xss.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import backend.Backend;
import backend.SocialApi;

import cn.dalravex.xss.activity.ClothesField_Activity;
import cn.dalravex.xss.activity.MySelf_ClothesField;
import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.UrlUtil;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The clothes field and the praise list: pulling up for more after the first page failed. */
public class ClothesListsPagingTest extends HomeAppTest {

    @After
    public void restore() {
        SocialApi.register(backend);
    }

    /** The action's first request fails; the real action answers the ones after it. */
    private static void failOnce(String action) {
        backend.on(action, req -> {
            SocialApi.register(backend);
            return Backend.fail(500, "服务器开小差啦");
        });
    }

    /** Pulls up for the next page and waits for the list to show rows. */
    private static void loadMore(Activity a, SwipyRefreshLayout.OnRefreshListener l, int listId, int rows) {
        later(500);
        l.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        later(2000);
        ListView lv = (ListView) a.findViewById(listId);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
    }

    @Test
    public void clothesFieldLoadsMoreAfterAFailedFirstPage() {
        User me = signIn("翻页服装圈");
        for (int i = 0; i < 11; i++) share(me, "服装圈" + i, "", false);
        failOnce("getAllDynamicMessageList");
        ClothesField_Activity field = Robolectric.buildActivity(ClothesField_Activity.class).setup().get();
        loadMore(field, field, R.id.lv_clothesfield, 1);
    }

    @Test
    public void praiseListLoadsMoreAfterAFailedFirstPage() {
        User me = signIn("翻页被赞的人");
        User fan = register("翻页点赞的人");
        for (int i = 0; i < 11; i++) {
            // private, so the praises leave the public feeds as they were
            http.Httprequest(UrlUtil.url_addPraise, http.addPraise_map(fan.getUid(), share(me, "被赞" + i, "", true)));
        }
        failOnce("getNotReadClothesPraiseList");
        Intent intent = new Intent(app(), MySelf_ClothesField.class);
        intent.putExtra("URL", UrlUtil.url_getNotReadClothesPraiseList);
        intent.putExtra("TITLE", "赞");
        intent.putExtra("TYPE", "3");
        MySelf_ClothesField list = Robolectric.buildActivity(MySelf_ClothesField.class, intent).setup().get();
        loadMore(list, list, R.id.recylerview_inform_clothesfield, 1);
    }
}
