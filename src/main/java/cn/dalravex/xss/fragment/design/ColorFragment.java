/*
 * Shows a grid of colour choices for the garment style chosen in the design screen and reports a
 * tapped colour to the host. setCurrentSelectStyle swaps the palette and rebuilds the grid
 * adapter. The adapter receives only the style name, so grid position i must match
 * currentSelectColor[i]. A tap sends both the parsed int and the original hex string through the
 * ColorFragmentControlDelegate that the host sets.
 */
package cn.dalravex.xss.fragment.design;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.design.ColorFragmentGridViewAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ColorFragment extends Fragment {
    @ViewInject(R.id.gv_design_fragment_color_colorlist)
    private GridView gv_colorlist;

    private View mView;
    /**
     * Starts as "tshirt_man" paired with tshirtColorList, so the default style and palette agree.
     */
    private String currentSelect = "tshirt_man";
    private String[] tshirtColorList = {"#FFFFFF", "#BBBBBB", "#000000", "#fdd7d4", "#cf1932", "#cb167d", "#ffee33", "#fed404"
            , "#ff7d26", "#8bcf6c", "#01a256", "#00753a", "#c6dbf0", "#0392ca", "#18549c", "#bea0cf", "#503a2f",};
    private String[] childthirtColorList = {"#FFFFFF", "#000000", "#fdd7d4", "#cf1932", "#cb167d", "#ffee33", "#ff7d26", "#c6dbf0", "#0392ca"};
    private String[] longsleevesColorList = {"#FFFFFF", "#000000", "#cf1932", "#ffee33", "#0392ca"};
    private String[] hoodyColorList = {"#FFFFFF", "#bbbbbb", "#000000", "#fdd7d4", "#ffee33", "#18549c"};
    /**
     * Replaced by setCurrentSelectStyle. The click listener reads it at tap time, so a tap after a
     * style change uses the new palette.
     */
    private String[] currentSelectColor = tshirtColorList;

    private ColorFragmentControlDelegate mDelegate;
    private ColorFragmentGridViewAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.design_fragment_color, container, false);
        ViewUtils.inject(this, mView);
        initView();
        return mView;
    }

    /**
     * Must be called after onCreateView, because initView uses the injected grid. A style not
     * named here keeps the previous palette but is still passed to the new adapter. For example,
     * "hoody_woman" selects the six-entry hoody list, and tapping position 2 sends
     * parseColor("#000000"), which is 0xFF000000, together with "#000000".
     */
    public void setCurrentSelectStyle(String style) {
        currentSelect = style;
        if (currentSelect.equals("tshirt_child")) {
            currentSelectColor = childthirtColorList;
        } else if (currentSelect.equals("tshirt_man") || currentSelect.equals("tshirt_woman")) {
            currentSelectColor = tshirtColorList;
        } else if (currentSelect.equals("sleeves_man") || currentSelect.equals("sleeves_woman")) {
            currentSelectColor = longsleevesColorList;
        } else if (currentSelect.equals("hoody_man") || currentSelect.equals("hoody_woman")) {
            currentSelectColor = hoodyColorList;
        }
        initView();
    }

    private void initView() {
        // A new adapter is built on every call, so the grid is redrawn for the current style.
        mAdapter = new ColorFragmentGridViewAdapter(getActivity(), currentSelect);
        gv_colorlist.setAdapter(mAdapter);
        gv_colorlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // mDelegate must already be set. parseColor accepts #RRGGBB and #AARRGGBB; the
                // string goes on as is and must match Design's lists.
                mDelegate.colorFragment_changeBackgroundColorOperation(Color.parseColor(currentSelectColor[i]), currentSelectColor[i]);
            }
        });
    }

    /**
     * Holds a single delegate, and a later call replaces the earlier one.
     */
    public void setColorFragmentControlDelegate(ColorFragmentControlDelegate _delegate) {
        mDelegate = _delegate;
    }

    /**
     * Implemented by the host, which receives each tapped colour both as a ready int and as the
     * hex string taken from the palette.
     */
    public interface ColorFragmentControlDelegate {
        void colorFragment_changeBackgroundColorOperation(int color, String colorString);
    }
}
