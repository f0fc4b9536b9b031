/*
 * Fills a grid with solid colour swatches and picks one of four fixed palettes by the garment
 * style key given at construction. getCount both chooses the palette and returns its length, and
 * getItem and getView index the palette it stored, so getCount must run before either; adapter
 * views do call it first. An unknown key gives a count of 0 and no palette.
 */
package cn.dalravex.xss.adapter.design;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.util.ScreenManager;

import com.wangjie.androidbucket.utils.ABTextUtil;

public class ColorFragmentGridViewAdapter extends BaseAdapter {

    /**
     * Colour strings in forms that Color.parseColor accepts; the order of the array is the order
     * of the grid.
     */
    private String[] tshirtColorList = {"#FFFFFF", "#BBBBBB", "#000000", "#fdd7d4", "#cf1932", "#cb167d", "#ffee33", "#fed404", "#ff7d26", "#8bcf6c", "#01a256",
            "#00753a", "#c6dbf0", "#0392ca", "#18549c", "#bea0cf", "#503a2f"};
    /**
     * "#FFFFFFFF" is an eight-digit ARGB value, which parseColor accepts alongside the six-digit
     * RGB ones.
     */
    private String[] childthirtColorList = {"#FFFFFFFF", "#000000", "#fdd7d4", "#cf1932", "#cb167d", "#ffee33", "#ff7d26", "#c6dbf0", "#0392ca"};
    private String[] longsleevesColorList = {"#FFFFFFFF", "#000000", "#cf1932", "#ffee33", "#0392ca"};
    private String[] hoodyColorList = {"#FFFFFFFF", "#bbbbbb", "#000000", "#fdd7d4", "#ffee33", "#18549c"};
    private final LayoutInflater layoutInflater;
    private Activity context;
    /**
     * Style key such as "tshirt_man"; it must be non-null, since getCount calls equals on it.
     */
    private String currentSelect;
    private String[] currentSelctColorList;

    public ColorFragmentGridViewAdapter(Activity context, String currentSelect) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.currentSelect = currentSelect;
    }

    @Override
    public int getCount() {
        int size = 0;
        // Men's and women's variants share a palette, so for example "hoody_woman" selects
        // hoodyColorList and returns 6.
        if (currentSelect.equals("tshirt_man") || currentSelect.equals("tshirt_woman")) {
            currentSelctColorList = tshirtColorList;
            size = tshirtColorList.length;
        } else if (currentSelect.equals("tshirt_child")) {
            currentSelctColorList = childthirtColorList;
            size = childthirtColorList.length;
        } else if (currentSelect.equals("sleeves_man") || currentSelect.equals("sleeves_woman")) {
            currentSelctColorList = longsleevesColorList;
            size = longsleevesColorList.length;
        } else if (currentSelect.equals("hoody_man") || currentSelect.equals("hoody_woman")) {
            currentSelctColorList = hoodyColorList;
            size = hoodyColorList.length;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Returns the colour string, and throws NullPointerException if getCount has not yet
        // chosen a palette.
        return currentSelctColorList[position];
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.design_colorfragment_gridview, null);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_design_colorfragment_gridview);
        // Each cell is a third of ScreenManager.getScreenWith() wide and 70 dp tall, converted to
        // pixels by ABTextUtil.dip2px; if getScreenWith() returns 1080, the cell is 360 pixels
        // wide.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenManager.getScreenWith() / 3, ABTextUtil.dip2px(context, 70.0F));
        iv.setLayoutParams(lp);
        // Size and colour are set again on every bind, so a recycled cell always shows this
        // position's swatch.
        iv.setBackgroundColor(Color.parseColor(currentSelctColorList[position]));
        return convertView;
    }
}
