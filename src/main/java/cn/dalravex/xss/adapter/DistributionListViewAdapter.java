/*
 * Shows delivery-tracking entries from DistributionInfo.getExpressData(), one row per entry with
 * its text and time. Rows are recycled, and on each getView xUtils rebinds the two annotated
 * TextView fields to the current row before they are filled.
 */
package cn.dalravex.xss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dalravex.xss.activity.R;
import cn.dalravex.xss.model.DistributionInfo;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DistributionListViewAdapter extends BaseAdapter {
	/**
	 * When this is null, getCount reports zero items, so getView is not reached with a null
	 * source.
	 */
	private DistributionInfo distributionInfo;
	private Context context;
	private LayoutInflater mInflater;
	@ViewInject(R.id.tv_distribution_context)
	private TextView tv_context;
	@ViewInject(R.id.tv_distribution_time)
	private TextView tv_time;
	public DistributionListViewAdapter(Context context,DistributionInfo distributionInfo){
		this.context=context;
		this.distributionInfo=distributionInfo;
		mInflater=LayoutInflater.from(context);
	}
	public int getCount() {
		return distributionInfo != null ? distributionInfo.getExpressData().size() : 0;
	}

	public Object getItem(int i) {
		return distributionInfo != null ? distributionInfo.getExpressData().get(i) : null;

	}

	public long getItemId(int i) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.distribution_listview, null);
		}
		// Injection must come first, or the two fields would still reference the previously bound
		// row.
		ViewUtils.inject(this, convertView);
		tv_context.setText(distributionInfo.getExpressData().get(position).getContext());

		// The time string is shown exactly as received; unlike the other adapters here, it is not
		// passed through SystemUtil.getStandardDate.
		tv_time.setText(distributionInfo.getExpressData().get(position).getTime());
		return convertView;
	}

}
