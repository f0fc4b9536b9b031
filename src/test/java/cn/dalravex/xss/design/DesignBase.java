package cn.dalravex.xss.design;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.io.FileOutputStream;
import java.util.List;

import cn.dalravex.xss.AppTest;
import cn.dalravex.xss.config.UserLoginStatus;
import cn.dalravex.xss.model.LoginInfo;
import cn.dalravex.xss.model.User;
import cn.dalravex.xss.operation.HttpConnection;
import cn.dalravex.xss.operation.UrlUtil;
import cn.smssdk.SMSSDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** What the design tests share: a user made through the app's own requests, and screen helpers. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class DesignBase extends AppTest {
    private static int serial;

    /** A registered user (SMS code, then userRegister, as the app asks), stored as logged in. */
    static User loggedIn() {
        final String phone = "137" + String.format("%08d", (System.currentTimeMillis() / 10 + serial++) % 100000000L);
        SMSSDK.getVerificationCode("86", phone);
        waitFor(() -> sms(phone) != null);
        HttpConnection conn = new HttpConnection();
        String reply = conn.Httprequest(UrlUtil.url_userRegister,
                conn.Register_map(phone, "abc12345", sms(phone).get("code").getAsString(), "86", "1", "1", ""));
        User u = new Gson().fromJson(reply, LoginInfo.class).getUser();
        new UserLoginStatus().putInUser(u, RuntimeEnvironment.getApplication());
        return u;
    }

    private static JsonObject sms(String phone) {
        List<JsonObject> rows = backend.rows("sms");
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (phone.equals(rows.get(i).get("phone").getAsString())) {
                return rows.get(i);
            }
        }
        return null;
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        later(500);
        return a;
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    static void click(View v) {
        v.performClick();
        later(400);
    }

    /** A one-finger gesture on v, in v's coordinates: down at the first point, moves, up at the last. */
    static void drag(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0);
            // raw coordinates as the screen gives them (the rotate handles read them)
            e.setLocation(xy[i], xy[i + 1]);
            e.offsetLocation(0, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
            later(20);                                  // a frame between events, as a finger gives:
            v.draw(new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()),
                    Bitmap.Config.ARGB_8888)));         // the screen draws the view meanwhile
        }
        later(100);
    }

    /** A picture of one colour written to file (PNG, or JPEG for a .jpg name). */
    static File picture(File file, int w, int h, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A picture file decoded (BitmapFactory.decodeFile needs java.io opened to the host). */
    static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * The phone's media store: lists the pictures of paths, and scans a file to its own address
     * (the platform asks it to when an intent hands a file to another app).
     */
    public static class Media extends ContentProvider {
        static final List<String> paths = new ArrayList<String>();

        static void install() {
            paths.clear();
            Robolectric.buildContentProvider(Media.class).create("media");
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            for (String p : paths) c.addRow(new Object[]{p});
            return c;
        }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The studio's front text-and-pattern layer (dv_design_textdesign). */
    static ViewGroup frontLayer(Activity design) {
        return (ViewGroup) design.findViewById(cn.dalravex.xss.activity.R.id.dv_design_textdesign);
    }

    /** True when some text view of the activity's window shows text (notices, labels). */
    protected static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    protected static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
