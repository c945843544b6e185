/*
 * Binds a list of ProductBean items into rows built from item_pointorderpro. Each row shows the
 * title, a fixed quantity, the points price, the market price and the main image. Every row view
 * registers the adapter itself as its click and long-click listener. A button-click listener can
 * be stored through setOnButtonClickListenr.
 */
package com.norsavel.chilema.chilema.point;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.XStringUtils;

import java.text.ParseException;
import java.util.List;

public class PointOrderaProAdapter extends BaseAdapter<PayPointBean.ProductBean> {

	private OnButtonClickListenr onButtonClickListenr;

	public PointOrderaProAdapter(Context mContext, List<PayPointBean.ProductBean> mList) {
		super(mContext, mList);
	}

	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
		// The cast holds because createRecyclerViewHolder always builds a BaseViewHolder.
		BaseViewHolder mHolder = (BaseViewHolder) holder;

		PayPointBean.ProductBean pointProBean = mList.get(position);
		String id = pointProBean.getId();
		String title = pointProBean.getTitle();
		String master_graph = pointProBean.getMaster_graph();
		String stock = pointProBean.getStock();
		String required_integral = pointProBean.getRequired_integral();
		String market_price = pointProBean.getMarket_price();
		String postage = pointProBean.getPostage();
		mHolder.tv_name_pointpro.setText(title);
		// Quantity is always shown as x1. The bean has no quantity field.
		mHolder.tv_num_pointpro.setText("x1");
		// Appends the points unit, so "100" shows as "100积分". A null value would show as "null积分".
		mHolder.tv_price_pointpro.setText(required_integral+"积分");
		// Prefixes the market price before it goes through XStringUtils.addGrayDelete, so "59.9"
		// becomes "市场价：￥59.9".
		mHolder.tv_oprice_pointpro.setText(XStringUtils.addGrayDelete("市场价：￥"+market_price));
		ImageLoad.loadImage(master_graph,mHolder.iv_pic_pointpro);

	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself. The parent is
		// passed only for layout params.
		View view = mLayoutInflater.inflate(R.layout.item_pointorderpro, parent, false);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return new BaseViewHolder(view);
	}

	/**
	 * Looks up each row's views once, when the holder is created, so binding does not search the
	 * view tree again.
	 */
	public class BaseViewHolder extends BaseRecyclerViewHolder {
		private TextView tv_name_pointpro;
		private TextView   tv_price_pointpro;
		private ImageView iv_pic_pointpro;
		private TextView tv_num_pointpro;
		private TextView tv_oprice_pointpro;

		public BaseViewHolder(View itemView) {
			super(itemView);
			iv_pic_pointpro = (ImageView) itemView.findViewById(R.id.iv_pic_pointpro);
			tv_name_pointpro = (TextView) itemView.findViewById(R.id.tv_name_pointpro);
			tv_price_pointpro = (TextView) itemView.findViewById(R.id.tv_price_pointpro);
			tv_oprice_pointpro = (TextView) itemView.findViewById(R.id.tv_oprice_pointpro);
			tv_num_pointpro = (TextView) itemView.findViewById(R.id.tv_num_pointpro);
		}
	}

	public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
		this.onButtonClickListenr = onButtonClickListenr;
	}

	/**
	 * Callback that receives the adapter position of the row whose button was pressed.
	 */
	public interface OnButtonClickListenr {
		void OnButtonClick(int position);
	}


}
