/*
 * Shows a paged list of point-mall products with a minimum and maximum points filter. onCreateView
 * inflates the layout, binds the views and then builds a ListManager that sends pointUpBean as its
 * parameters to "IndexBase/integralMall". Each response is parsed into a PointMallBean, whose
 * integral goes into the header text and whose list is handed back as a JSONArray for the adapter.
 * The search button writes both bounds into the same pointUpBean and asks the ListManager to
 * refresh, so the next request carries the new range.
 */
package com.norsavel.chilema.chilema.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.point.PointMallBean;
import com.norsavel.chilema.chilema.point.PointProAdapter;
import com.norsavel.chilema.chilema.point.PointUpBean;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.utils.ListManager;
import com.norsavel.chilema.common.widget.MoneyEditText;
import com.norsavel.chilema.common.widget.SuperTextView;

public class PointMallFragment extends BaseFragment {

	/**
	 * One filter instance, given to the ListManager through setParamsObject, so changing its
	 * fields affects later requests without rebuilding the manager.
	 */
	private PointUpBean pointUpBean = new PointUpBean();
	private XRecyclerView xrv_point;
	private SuperTextView stv_point_point;
	private MoneyEditText me_low_point;
	private MoneyEditText me_high_point;
	private SuperTextView stv_search_point;
	private ListManager<PointMallBean.ListBean> listManager;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_point_mall, container, false);
		initView(view);
		// Must follow initView because it reads xrv_point; the search click listener also uses
		// listManager, which exists only after this call.
		getPointMallList();
		return view;
	}

	private void initView(View view) {
		stv_point_point = (SuperTextView) view.findViewById(R.id.stv_point_point);
		me_low_point = (MoneyEditText) view.findViewById(R.id.me_low_point);
		me_low_point.setBackground(getResources().getColor(R.color.color_f5));
		me_high_point = (MoneyEditText) view.findViewById(R.id.me_high_point);
		me_high_point.setBackground(getResources().getColor(R.color.color_f5));

		stv_search_point = (SuperTextView) view.findViewById(R.id.stv_search_point);
		stv_search_point.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both bounds are taken from the two MoneyEditText fields as they stand at click
				// time and written into the shared filter before the refresh.
				pointUpBean.setMin_integral(me_low_point.getMoney());
				pointUpBean.setMax_integral(me_high_point.getMoney());
				listManager.refresh();
			}
		});
		xrv_point = (XRecyclerView) view.findViewById(R.id.xrv_point);

	}


	public void getPointMallList() {
		// A new ListManager is built on every call; the adapter gets listManager.getAllList(), so
		// the adapter and the manager work on the same list.
		listManager = new ListManager<>((AppCompatActivity) getActivity());
		listManager.setRecyclerView(xrv_point)
				.setLayoutManagerType(1)
				.setParamsObject(pointUpBean)
				.setAdapter(new PointProAdapter(getActivity(), listManager.getAllList()))
				.setUrl("IndexBase/integralMall")
				.isLoadMore(true)
				.isPullRefresh(true)
				.setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
					@Override
					public JSONArray ReceiveHttpData(String data) {
						// Runs for each response; the header is rebuilt from getIntegral, so an
						// integral of "120" shows 120 between the fixed prefix and suffix.
						PointMallBean pointMallBean = JSONObject.parseObject(data, PointMallBean.class);

						String integral = pointMallBean.getIntegral();

						stv_point_point.setText("我的积分：" + integral + "个");

						// Only the product list is returned to the ListManager as the items of
						// this response; the points total is used just for the header.
						return ListManager.getJSONArrayFromList(pointMallBean.getList());
					}
				})
				.setOnItemClickListener(new ListManager.OnItemClickListener() {
					@Override
					public void OnItemClick(int position) {

					}

					@Override
					public void OnItemLongClick(int position) {

					}
				})
				.run();
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

}
