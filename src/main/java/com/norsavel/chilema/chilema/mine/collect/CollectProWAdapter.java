/*
 * Shows favorites grouped by shop: each outer row shows the shop name r_name and holds a nested
 * RecyclerView of that shop's products, drawn by CollectProAdapter. Each bind builds a new inner
 * adapter with the shop's u_id and hooks its long press, so any product, whatever its status, can
 * be unfavorited after a confirmation dialog. Removal goes through this class's own cancelCollect,
 * which sends the same request as the inner adapter's method and reports success by posting
 * NOTIFY_COLLECT on the default EventBus.
 */
package com.norsavel.chilema.chilema.mine.collect;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.List;

public class CollectProWAdapter extends BaseAdapter<CollectProBean>{

	private OnButtonClickListenr onButtonClickListenr;

	public CollectProWAdapter(Context mContext, List<CollectProBean> mList) {
		super(mContext, mList);
	}



	@Override
	protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
		BaseViewHolder mHolder = (BaseViewHolder) holder;
		CollectProBean collectProBean = this.mList.get(position);
		// Kept final so the long-press dialog can read it later; it is the list handed to the
		// inner adapter.
		final List<CollectProBean.ListBean> list = collectProBean.getList();
		String r_name = collectProBean.getR_name();
		String u_id = collectProBean.getU_id();

		mHolder.tv_shop_collectw.setText(r_name);
		// A new layout manager and a new inner adapter are created on every bind, because a
		// recycled row must show a different shop's products; u_id reaches each product's buy
		// button.
		mHolder.rv_collectw.setLayoutManager(new LinearLayoutManager(mContext));
		CollectProAdapter collectProAdapter = new CollectProAdapter(mContext, list, u_id);
		mHolder.rv_collectw.setAdapter(collectProAdapter);

		// The long-press position parameter shadows the outer row position and indexes the inner
		// product list; for example, a long press on a shop's second product gives 1, and the
		// dialog uses list.get(1).
		collectProAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public void longClick(final int position) {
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
						cancelCollect(list.get(position).getProduct_id());
					}
				});
				builder.show();
			}
		});


	}

	@Override
	protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
		// Uses item_collectpro2, which holds the shop title and the nested product list.
		View view = mLayoutInflater.inflate(R.layout.item_collectpro2, parent, false);
		view.setOnClickListener(this);
		view.setOnLongClickListener(this);
		return new BaseViewHolder(view);
	}

	public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
		this.onButtonClickListenr = onButtonClickListenr;
	}

	public interface OnButtonClickListenr{
		void OnButtonClick(int position);
	}

	public class BaseViewHolder extends BaseRecyclerViewHolder{
		private TextView tv_shop_collectw;
		private RecyclerView rv_collectw;

		public BaseViewHolder(View itemView) {
			super(itemView);
			tv_shop_collectw = (TextView) itemView.findViewById(R.id.tv_shop_collectw);
			rv_collectw = (RecyclerView) itemView.findViewById(R.id.rv_collectw);

		}
	}

	/**
	 * Same request and callback handling as CollectProAdapter.cancelCollect; mContext must be a
	 * BaseActivity for the progress-dialog casts.
	 */
	private void cancelCollect(String product_id) {

		((BaseActivity)mContext).showprogressDialog();
		XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("IndexBase/cancelCollect")
				.setParams("product_id", product_id)
				.setParams("type","1")
				.build();

		// The progress dialog is dismissed in all four callbacks.
		retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
			@Override
			public void onNetWorkError() {
				((BaseActivity)mContext).dismissProgressDialog();
			}

			@Override
			public void onSuccess(String data) {
				((BaseActivity)mContext).dismissProgressDialog();
				try {
					// No list is edited here either; a NOTIFY_COLLECT subscriber must reload the
					// data for the removed product to disappear.
					EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));
				} catch (Exception e) {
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
