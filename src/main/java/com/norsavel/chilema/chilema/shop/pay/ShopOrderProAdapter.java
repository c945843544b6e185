/*
 * Binds ProductListBean items to rows of an order-confirmation product list and totals their
 * quantities. createRecyclerViewHolder inflates item_shoporderpro and registers the adapter itself
 * as the row's click and long-click listener. showViewHolder fills the name, quantity, formatted
 * price, image and specification for one position. getNum adds up the num fields of the whole
 * list.
 */
package com.norsavel.chilema.chilema.shop.pay;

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

public class ShopOrderProAdapter extends BaseAdapter<ShopOrderConfirmBean.ProductListBean> {
    private OnButtonClickListenr onButtonClickListenr;


    public ShopOrderProAdapter(Context mContext, List<ShopOrderConfirmBean.ProductListBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        BaseViewHolder mHolder = (BaseViewHolder) holder;

        ShopOrderConfirmBean.ProductListBean productListBean = mList.get(position);
        productListBean.getId();
        String title = productListBean.getTitle();
        String master_graph = productListBean.getMaster_graph();
        String price = productListBean.getPrice();
        String num = productListBean.getNum();
        String specification = productListBean.getSpecification();
        productListBean.getProduct_money();

        mHolder.tv_name_orderconfirm.setText(title);
        // Quantity is shown with an "x" prefix: num "3" shows as "x3".
        mHolder.tv_num_orderconfirm.setText("x" + num);
        // price must parse as a float or Float.parseFloat throws. For "12.5", the value 12.5 is
        // passed to the cart_price format resource.
        String priceText = String.format(mContext.getResources().getString(R.string.cart_price), Float.parseFloat(price));
        mHolder.tv_price_orderconfirm.setText(priceText);
        ImageLoad.loadImage(master_graph, mHolder.iv_pic_orderconfirm);
        mHolder.tv_rank_orderconfirm.setText("规格：" + specification);
    }


    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_shoporderpro, parent, false);
        // The adapter itself handles row clicks and long clicks, so the behaviour comes from its
        // inherited listener methods.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new BaseViewHolder(view);
    }


    public void setOnButtonClickListenr(OnButtonClickListenr onButtonClickListenr) {
        this.onButtonClickListenr = onButtonClickListenr;
    }

    public interface OnButtonClickListenr {

        void OnButtonClick(int position);
    }

    /**
     * Looks up the five row views once per inflated row, so binding only sets their contents.
     */
    public class BaseViewHolder extends BaseRecyclerViewHolder {
        private ImageView iv_pic_orderconfirm;
        private TextView tv_name_orderconfirm;
        private TextView tv_num_orderconfirm;
        private TextView tv_price_orderconfirm;
        private TextView tv_rank_orderconfirm;

        public BaseViewHolder(View itemView) {
            super(itemView);
            iv_pic_orderconfirm = (ImageView) itemView.findViewById(R.id.iv_pic_orderconfirm);
            tv_name_orderconfirm = (TextView) itemView.findViewById(R.id.tv_name_orderconfirm);
            tv_rank_orderconfirm = (TextView) itemView.findViewById(R.id.tv_rank_orderconfirm);
            tv_price_orderconfirm = (TextView) itemView.findViewById(R.id.tv_price_orderconfirm);
            tv_num_orderconfirm = (TextView) itemView.findViewById(R.id.tv_num_orderconfirm);
        }
    }

    /**
     * Sums the parsed num of each item that passes isStringAreNum; others add nothing. For nums
     * "2" and "3" the result is 5, and an empty list gives 0.
     */
    public int getNum() {
        int allNum = 0;
        for (int i = 0; i < mList.size(); i++) {
            String num = mList.get(i).getNum();
            if (XStringUtils.isStringAreNum(num)) {
                int num_int = Integer.parseInt(num);
                allNum += num_int;
            }
        }
        return allNum;
    }
}
