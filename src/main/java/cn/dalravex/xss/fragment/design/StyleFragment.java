/*
 * Shows a grid of clothing styles and, on a tap, sends the style key at the tapped position to the
 * host delegate. The grid adapter and styleResource must list the styles in the same order,
 * because the click handler uses the grid position directly as an array index.
 */
package cn.dalravex.xss.fragment.design;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.adapter.design.StyleFragmentGridViewAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class StyleFragment extends Fragment {

    private View mView;

    /**
     * Set by the host through setStyleFragmentControlDelegate. The click handler calls it without
     * a null check, so it must be set before the first tap.
     */
    private StyleFragmentControlDelegate mDelegate;

    @ViewInject(R.id.gv_design_fragment_style_stylelist)
    private GridView                    gv_stylelist;

    private StyleFragmentGridViewAdapter styleFragmentGridViewAdapter;

    /**
     * Keys indexed by grid position; for example, position 3 sends "sleeves_man". A position past
     * the last entry would be out of bounds.
     */
    private static final String[] styleResource =
            {"tshirt_man","tshirt_woman","tshirt_child",
            "sleeves_man","sleeves_woman","hoody_man","hoody_woman"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.design_fragment_style,container,false);
        // Must come before initView, which uses the injected gv_stylelist.
        ViewUtils.inject(this,mView);
        initView();

        return mView;
    }

    /***********************************************************************************
    *                         初始化
    ***********************************************************************************/
    private void initView() {

        styleFragmentGridViewAdapter = new StyleFragmentGridViewAdapter(getActivity());
        gv_stylelist.setAdapter(styleFragmentGridViewAdapter);

        gv_stylelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built only from the activity, so its item count and order come
                // from the adapter itself and must match this array.
                mDelegate.changeClothesStyle(styleResource[position]);
            }
        });
    }


    /***********************************************************************************
     *                             DELEGATE
     ***********************************************************************************/

    /**
    * @method  setStyleFragmentControlDelegate
    * @param  _delegate: the delegate
    * @describe  set the delegate
    */
    public void setStyleFragmentControlDelegate(StyleFragmentControlDelegate _delegate)
    {
        mDelegate = _delegate;
    }

    /**
    * @name StyleFragmentControlDelegate
    */
    public interface StyleFragmentControlDelegate
    {
        void changeClothesStyle(String style);
    }
}
