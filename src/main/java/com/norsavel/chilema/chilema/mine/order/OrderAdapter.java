/*
 * Binds each OrderListBean into an order card showing the seller name, order number, product
 * count, total and shipping money, a status label, a nested product list and an OrderButton. The
 * status string is checked once into knownStatus. That flag decides both the label taken from
 * statusList and whether the button is configured. An unknown code shows a fixed not-found label
 * instead. Tapping any product in the nested list opens the order detail page, built from
 * CommonUrl().orderdet plus the order id.
 */
package com.norsavel.chilema.chilema.mine.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.data.CommonUrl;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.webview.WebViewActivity;
import com.norsavel.chilema.common.widget.OrderButton;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter<OrderListBean>{

    /**
     * Filled once by setStatus. A text's position in the list is its status code, so the size (7)
     * is the upper bound knownStatus checks against.
     */
    private List<String> statusList = new ArrayList<>();


    public OrderAdapter(Context mContext,  List<OrderListBean> mList) {
        super(mContext, mList);

        // Runs in the constructor so the table is complete before any bind reads it.
        setStatus();
    }

    /**
     * Status texts, indexed by the order status code.
     */
    private void setStatus(){
        // Codes 0 and 5 hold empty strings so that later codes keep their indexes. A status of "0"
        // or "5" still counts as known: it clears the label and configures the button.
        statusList.add("");//0
        statusList.add("等待买家付款");//1
        statusList.add("等待卖家发货");//2
        statusList.add("卖家已发货");//3
        statusList.add("已完成");//4
        statusList.add("");//5
        statusList.add("已评价");//6
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        final BaseViewHolder mHolder = (BaseViewHolder) holder;
        OrderListBean orderListBean = mList.get(position);
        final  String tel = orderListBean.getTel();
        final String telNum = orderListBean.getTel_num();
        final String receiving_time = orderListBean.getReceiving_time();
        final String id = orderListBean.getOrder_id();
        String sellerName = orderListBean.getSeller_name();
        String express_money = orderListBean.getExpress_money();
        String money = orderListBean.getAmount_money();
        // Reset on every bind because holders are reused across positions.
        mHolder.tv_money.setPadding(0,0,0,0);

        String status = orderListBean.getO_status();
        // The numeric check runs first, so parseInt is reached only for strings XStringUtils
        // accepts. For example, "3" gives 3 < 7 and is known, while "7" gives 7 < 7, which is
        // false, and falls to the else branch below.
        boolean knownStatus = XStringUtils.isStringAreNum(status) && Integer.parseInt(status) < statusList.size();
        if (knownStatus) {
            mHolder.tv_status.setText(statusList.get(Integer.parseInt(status)));
        }
        List<OrderListBean.DetailBean> products = orderListBean.getDetail();
        RecyclerView rv_pro = mHolder.rv_pro;
        // A fresh layout manager and OrderProAdapter are set on each bind, so the nested list
        // shows this position's products.
        rv_pro.setLayoutManager(new LinearLayoutManager(mContext));
        OrderProAdapter orderProAdapter = new OrderProAdapter(mContext, products);
        orderProAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int position) {
                WebViewActivity.start(mContext, new CommonUrl().orderdet + id);
            }
        });
        rv_pro.setAdapter(orderProAdapter);
        String order_sn = orderListBean.getOrder_sn();
        mHolder.tv_ordernum.setText("订单编号：" + order_sn);
        if (knownStatus) {
            // The button gets the parsed status code plus the order id, both phone fields and the
            // receiving time.
            mHolder.ob.setOrderType(Integer.parseInt(status));
            mHolder.ob.setOrderId(id);
            mHolder.ob.setTel(tel);
            mHolder.ob.setTelK(telNum);
            mHolder.ob.setReceiverTime(receiving_time);
        } else{
            mHolder.tv_status.setText("订单状态不存在");
        }
        mHolder.tv_shopname_order.setText(sellerName);
        mHolder.tv_num.setText("共" + orderListBean.getTotal_product() + "件商品" + " 合计:");
        mHolder.tv_money.setText("￥" + money);
        mHolder.tv_express_order.setText("（含运费 ￥" + express_money + "）");

    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the view itself. The
        // adapter is the card's click and long-click listener.
        View view  = mLayoutInflater.inflate(R.layout.item_order , parent ,  false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return (new BaseViewHolder(view));
    }


    public class BaseViewHolder extends BaseRecyclerViewHolder{
        private TextView tv_ordernum,tv_status,tv_shopname_order,tv_express_order,tv_num,tv_money;
        private RecyclerView rv_pro;
        private OrderButton ob;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tv_ordernum = ((TextView) itemView.findViewById(R.id.tv_ordernum_order));
            tv_status = ((TextView) itemView.findViewById(R.id.tv_status_order));
            rv_pro = ((RecyclerView) itemView.findViewById(R.id.rv_pro_order));
            tv_shopname_order = ((TextView) itemView.findViewById(R.id.tv_shopname_order));
            tv_express_order = ((TextView) itemView.findViewById(R.id.tv_express_order));
            tv_num = ((TextView) itemView.findViewById(R.id.tv_num_orderpro));
            tv_money = ((TextView) itemView.findViewById(R.id.tv_money_order));
            ob = ((OrderButton) itemView.findViewById(R.id.ob));
        }
    }


    /**
     * Callback taking a list position; setOnButtonClickListenr stores it in onButtonClickListenr.
     */
    public interface OnButtonClickListenr{
        public void OnButtonClick(int position);
    }
    private OnButtonClickListenr onButtonClickListenr;

    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }
}
