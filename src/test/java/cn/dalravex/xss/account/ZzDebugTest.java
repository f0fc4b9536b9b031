package cn.dalravex.xss.account;
import android.view.*; import android.widget.*;
import org.junit.Test;
import cn.dalravex.xss.activity.*;
public class ZzDebugTest extends AccountBase {
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " id=" + v.getId() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test public void t() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btn_login_login);
        dump(login.getWindow().getDecorView(), "");
    }
}
