/*
 * Shows one favorited product per row: its image, its title and its price with a ¥ prefix, styled
 * by whether p_status is "1" or any other value. The buy button opens ShopActivity with the u_id
 * passed to the constructor. Tapping a row opens GoodDetailActivity for status "1"; for any other
 * status it shows a confirmation dialog and then calls cancelCollect. cancelCollect sends the
 * removal to the server and, on success, posts NOTIFY_COLLECT on the default EventBus without
 * editing mList, so the rows change only when a subscriber reloads the data.
 */
package com.norsavel.chilema.chilema.mine.collect;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.shop.GoodDetailActivity;
import com.norsavel.chilema.chilema.shop.ShopActivity;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class CollectProAdapter extends BaseAdapter<CollectProBean.ListBean>{

	private OnButtonClickListenr onButtonClickListenr;
	/**
	 * Shop id shared by every row; each row's buy button passes it to ShopActivity.start.
	 */
	private String u_id;;

	public CollectProAdapter(Context mContext, List<CollectProBean.ListBean> mList,String u_id) {
		super(mContext, mList);
		this.u_id =u_id;
	}



	/**
	 * Recycled holders are rebound here, so both branches of the status check set visibility and
	 * both text colors; if a branch left any of these out, a reused row would keep the previous
	 * item's styling.
	 */
	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
		BaseViewHolder mHolder = (BaseViewHolder) holder;
		CollectProBean.ListBean listBean = this.mList.get(position);
		// p_status must be non-null, because equals is called on it directly, both here and again
		// inside the row click listener.
		final String p_status = listBean.getP_status();
		String price = listBean.getPrice();
		final String product_id = listBean.getProduct_id();
		String title = listBean.getTitle();
		String master_graph = listBean.getMaster_graph();

		ImageLoad.loadImage(master_graph,mHolder.iv_pic_collecpro);
		mHolder.tv_shopname_collecpro.setText(title);
		// The price string is shown as received with ¥ in front, e.g. "12.50" becomes "¥12.50"; it
		// is not parsed or reformatted.
		mHolder.tv_price_collecpro.setText("¥"+price);

		// Status "1" hides the invalid marker and shows the buy button with primary and black
		// text; any other value shows the marker, hides the buy button and grays both texts with
		// color_66.
		if(p_status.equals("1")){
			mHolder.iv_invalid_collecpro.setVisibility(View.GONE);
			mHolder.stv_buy_collectpro.setVisibility(View.VISIBLE);
			mHolder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
			mHolder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_black));
		}else {
			mHolder.iv_invalid_collecpro.setVisibility(View.VISIBLE);
			mHolder.stv_buy_collectpro.setVisibility(View.GONE);
			mHolder.tv_price_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
			mHolder.tv_shopname_collecpro.setTextColor(mContext.getResources().getColor(R.color.color_66));
		}
		// A new listener replaces the old one on every bind, so a recycled row never acts for its
		// previous item.
		mHolder.stv_buy_collectpro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				ShopActivity.start(mContext,u_id);
			}
		});

		// The exchange button is hidden for every row, whatever the status.
		mHolder.stv_exchange_collectpro.setVisibility(View.GONE);
		mHolder.ll_pro_collectpro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The p_status captured at bind time decides the tap: open the product detail, or
				// offer to remove the favorite.
				if(p_status.equals("1")){
					GoodDetailActivity.start(mContext,product_id);
				}else {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setMessage("是否取消收藏");
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
						}
					});
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The product id is read from mList when the dialog is confirmed,
							// using the position captured at bind time, so it names whichever item
							// sits at that index at that moment.
							cancelCollect(mList.get(position).getProduct_id());
						}
					});
					builder.show();
				}
			}
		});

	}

	/**
	 * Passing this as both the click and the long-click listener routes taps and long presses on
	 * the row root to BaseAdapter's handlers, which CollectProWAdapter relies on through
	 * setOnItemLongClickListener.
	 */
	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
		View view = mLayoutInflater.inflate(R.layout.item_collectpro, parent, false);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return new BaseViewHolder(view);
	}

	public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
		this.onButtonClickListenr = onButtonClickListenr;
	}

	/**
	 * Position-based callback type that callers can register through setOnButtonClickListenr.
	 */
	public interface OnButtonClickListenr{
		void OnButtonClick(int position);
	}

	/**
	 * Looks up the row's views once, when the holder is created, so showViewHolder can rebind them
	 * without further findViewById calls.
	 */
	public class BaseViewHolder extends BaseRecyclerViewHolder{
		private ImageView iv_pic_collecpro;
		private TextView iv_invalid_collecpro;
		private TextView tv_shopname_collecpro;
		private TextView tv_price_collecpro;
		private SuperTextView stv_exchange_collectpro;
		private SuperTextView stv_buy_collectpro;
		private LinearLayout ll_pro_collectpro;


		public BaseViewHolder(View itemView) {
			super(itemView);
			iv_pic_collecpro = (ImageView) itemView.findViewById(R.id.iv_pic_collecpro);
			iv_invalid_collecpro =(TextView) itemView.findViewById(R.id.iv_invalid_collecpro);
			tv_shopname_collecpro = (TextView) itemView.findViewById(R.id.tv_shopname_collecpro);
			tv_price_collecpro = (TextView) itemView.findViewById(R.id.tv_price_collecpro);
			stv_exchange_collectpro = (SuperTextView) itemView.findViewById(R.id.stv_exchange_collectpro);
			stv_buy_collectpro = (SuperTextView) itemView.findViewById(R.id.stv_buy_collectpro);
			ll_pro_collectpro = (LinearLayout) itemView.findViewById(R.id.ll_pro_collectpro);

		}
	}

	/**
	 * mContext must be a BaseActivity, since the progress dialog is shown and dismissed through
	 * casts to it.
	 */
	private void cancelCollect(String product_id) {

		((BaseActivity)mContext).showprogressDialog();
		// Sends product_id with type "1" to IndexBase/cancelCollect; CollectProWAdapter builds the
		// same request.
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("IndexBase/cancelCollect")
				.setParams("product_id", product_id)
				.setParams("type","1")
				.build();

		// Every callback dismisses the progress dialog, so it closes on a network error, a server
		// error, no data or success.
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				((BaseActivity)mContext).dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				((BaseActivity)mContext).dismissProgressDialog();
				try {
					// Success leaves mList untouched; the row goes away only when a NOTIFY_COLLECT
					// subscriber reloads the data.
					EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));
				} catch (Exception e) {
					// An exception while posting the event is reported with a toast and a log line
					// rather than rethrown.
					e.printStackTrace();
					ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
					Logger.i("服务器返回的json格式不是约定好的格式");
				}
			}

			@Override
			public void onNoData() {
				((BaseActivity)mContext).dismissProgressDialog();

			}

			@Override
			public void onServerError() {
				((BaseActivity)mContext).dismissProgressDialog();
			}
		});
	}
}
