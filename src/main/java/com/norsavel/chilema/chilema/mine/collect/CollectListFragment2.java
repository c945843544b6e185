/*
 * Shows the member's collected items of type "1" from retailInfo/memberCollection in a paged list
 * with pull-to-refresh, using a ListManager and CollectPointAdapter. Tapping an item whose status
 * is not "1" shows an expired-item toast. A long press asks for confirmation, then cancelCollect
 * posts IndexBase/cancelCollect with the product id and type "2" behind a progress dialog. On
 * success it posts a "NOTIFY_COLLECT" EventBus event. refresh() reloads through the same manager
 * and needs onCreateView to have run first.
 */
package com.norsavel.chilema.chilema.mine.collect;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.chilema.mine.coupon.CouponUpBean;
import com.norsavel.chilema.common.base.BaseFragment;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ListManager;
import com.norsavel.chilema.common.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CollectListFragment2 extends BaseFragment {
    private ListManager<CollectPointBean> listManager;
    private CouponUpBean couponUpBean = new CouponUpBean();
    private XRecyclerView xrv_collect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect,container,false);
        initView(view);
        getCollect();
        return view;
    }

    private void initView(View view) {
        xrv_collect = (XRecyclerView) view.findViewById(R.id.xrv_collect);
    }

    private void getCollect() {
        // "1" selects this list's collection; CollectListFragment1 sends "2" to the same URL.
        couponUpBean.setType("1");
        listManager = new ListManager<>((AppCompatActivity)getActivity());
        listManager.setRecyclerView(xrv_collect)
                .setLayoutManagerType(1)
                .setParamsObject(couponUpBean)
                .setAdapter(new CollectPointAdapter(getActivity(),listManager.getAllList()))
                .setUrl("retailInfo/memberCollection")
                .isLoadMore(true)
                .isPullRefresh(true)
                .setOnReceiveHttpData(new ListManager.OnReceiveHttpDataListener() {
                    @Override
                    public JSONArray ReceiveHttpData(String data) {
                        List<CollectPointBean> collectPointBeans = JSONObject.parseArray(data, CollectPointBean.class);
                        return ListManager.getJSONArrayFromList(collectPointBeans);
                    }
                })
                .setOnItemClickListener(new ListManager.OnItemClickListener() {
                    @Override
                    public void OnItemClick(int position) {
                        // A tap on an active item does nothing here. getI_status never returns
                        // null, so a missing status becomes "", which does not equal "1" and shows
                        // the expired toast.
                        if(!listManager.getAllList().get(position).getI_status().equals("1")){
                            ToastUtils.showMessage("该商品已失效");
                        }
                    }

                    @Override
                    public void OnItemLongClick(final int position) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("是否取消收藏");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The product id is read from the list when "确定" is pressed, using
                                // the position captured at the long press.
                                cancelCollect(listManager.getAllList().get(position).getProduct_id());
                            }
                        });
                        builder.show();
                    }
                })
                .run();
    }

    public void refresh(){
        listManager.refresh();
    }

    private void cancelCollect(String product_id) {
        // The dialog opens before the request, and every result callback below dismisses it.
        showprogressDialog();
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder()
                .setUrl("IndexBase/cancelCollect")
                .setParams("product_id",product_id)
                .setParams("type","2")
                .build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onSuccess(String data) {
                dismissProgressDialog();
                // Any exception thrown while posting is printed, logged and shown as a toast with
                // error number -3 instead of escaping the callback.
                try {
                    // The event has no payload. This fragment does not remove the row itself, so
                    // it stays until the list is reloaded, for example by refresh().
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_COLLECT"));
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtils.showMessage("服务器出了些问题，我们正在努力修复，错误编号-3");
                    Logger.i("服务器返回的json格式不是约定好的格式");//json格式错误
                }
            }

            @Override
            public void onNetWorkError() {
                dismissProgressDialog();
            }
            @Override
            public void onServerError() {
                dismissProgressDialog();
            }

            @Override
            public void onNoData() {
                dismissProgressDialog();
            }
        });
    }
}
