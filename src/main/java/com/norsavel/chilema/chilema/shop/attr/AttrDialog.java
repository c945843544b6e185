/*
 * A dialog for picking one value for each attribute of a good. It shows the chosen values and the
 * price of the chosen combination, and passes the combination on when the user adds the good to
 * the cart. The chosen values live in the static attrsMap, which every dialog shares. init reads
 * that map for the first description, and AttrsAdapter reports each change with its current map.
 * Each change rewrites the description, asks the "HomePage/getCombinationValue" endpoint for the
 * combination's price and tells the OnAttrSelectListener. While a request runs, a progress dialog
 * is shown through the host activity, but only when the context is a BaseActivity.
 */
package com.norsavel.chilema.chilema.shop.attr;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.XStringUtils;
import com.norsavel.chilema.common.widget.SuperTextView;

import java.util.List;
import java.util.TreeMap;

public class AttrDialog extends Dialog {
    private final String title;
    private final String price;
    private final List<AttrBean> attr;
    private final String goodID;
    private TextView tv_price_goodAttr;
    private Context context;
    private BaseActivity baseActivity;
    private OnAddCartWithAttrListener mOnAddCartWithAttrListener;
    private OnAttrSelectListener onAttrSelectListener;
    //全局变量 -> 已选中的商品属性
    public static TreeMap<AttrBean, AttrBean.ValBean> attrsMap = new TreeMap<>();

    /**
     * Theme id 0 makes Dialog use its default theme.
     */
    public AttrDialog(@NonNull Context context, String title, String price, List<AttrBean> attr,String goodID) {
        this(context, 0,title,price,attr,goodID);
    }

    public AttrDialog(@NonNull Context context, int themeResId, String title, String price, List<AttrBean> attr,String goodID) {
        super(context, themeResId);
        this.context = context;
        this.title = title;
        this.price = price;
        this.attr = attr;
        this.goodID = goodID;
        // Views are built inside the constructor, so they exist before show() is called and before
        // any listener is set.
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_attr_good, null);
        setContentView(view);

        ImageView iv_cancel_dialog_goodAttr = (ImageView) view.findViewById(R.id.iv_cancel_dialog_goodAttr);
        TextView tv_title_dialog_goodAttr = (TextView) view.findViewById(R.id.tv_title_dialog_goodAttr);
        RecyclerView rv_attr_goodAttr = (RecyclerView) view.findViewById(R.id.rv_attr_goodAttr);
        tv_price_goodAttr = (TextView) view.findViewById(R.id.tv_price_goodAttr);

        final TextView tv_attrDescribe_goodAttr = (TextView) view.findViewById(R.id.tv_attrDescribe_goodAttr);

        // Built from the shared map, so it shows "暂无" until every attribute of this good already
        // has a value there.
        String attrString = getAttrString(attrsMap);

        tv_attrDescribe_goodAttr.setText("(" + attrString + ")");
        final SuperTextView stv_addCart_goodAttr = (SuperTextView) view.findViewById(R.id.stv_addCart_goodAttr);
        iv_cancel_dialog_goodAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AttrDialog.this.dismiss();
            }
        });
        tv_title_dialog_goodAttr.setText(title);
        // The good's price until the combination lookup below returns. It is also shown whenever
        // the combination is empty.
        tv_price_goodAttr.setText("¥" + price);

        rv_attr_goodAttr.setLayoutManager(new LinearLayoutManager(context));

        final AttrsAdapter attrsAdapter = new AttrsAdapter(context, attr);
        //属性变化时刷新描述和价格，并通知监听者
        attrsAdapter.setOnAttrChangedListener(new AttrsAdapter.OnAttrChangedListener() {
            @Override
            public void attrChange(TreeMap<AttrBean, AttrBean.ValBean> currentAttr) {
                String attr = getAttrString(currentAttr);
                tv_attrDescribe_goodAttr.setText("(" + attr + ")");

                // The combination is read fresh from the adapter on each change, and each change
                // starts its own price request.
                String combinationAttrValue = attrsAdapter.getCombinationAttrValue();
                requestGetCombinationValue(goodID, combinationAttrValue);

                if(onAttrSelectListener != null){
                    onAttrSelectListener.attrSelected(goodID,combinationAttrValue);
                }
            }
        });
        rv_attr_goodAttr.setAdapter(attrsAdapter);
        // Initial price lookup for whatever combination the adapter starts with; an empty
        // combination just shows the base price.
        String combinationAttrValue = attrsAdapter.getCombinationAttrValue();
        requestGetCombinationValue(goodID,combinationAttrValue);

        stv_addCart_goodAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(mOnAddCartWithAttrListener != null){
                   // Read at tap time, so the listener gets the selection as it stands when the
                   // user confirms.
                   String combinationAttrValue = attrsAdapter.getCombinationAttrValue();
                   mOnAddCartWithAttrListener.addCartWithAttr(goodID,combinationAttrValue);
               }
            }
        });
    }

    /**
     * An empty combination restores the good's base price without a network call. Otherwise the
     * price comes from the server's response, and each of the four callbacks dismisses the
     * progress dialog. On error or no data the label keeps the price it last showed.
     */
    private void requestGetCombinationValue(String goodID,String combinationAttrValue) {
        if (XStringUtils.isEmpty(combinationAttrValue)) {
            tv_price_goodAttr.setText("¥" + price);
        } else {
            showProgressDialog();
            XRetrofitUtils xRetrofitUtils = new XRetrofitUtils.Builder()
                    .setUrl("HomePage/getCombinationValue")
                    .setParams("product_id", goodID)
                    .setParams("attr_ids", combinationAttrValue)
                    .build();
            xRetrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
                @Override
                public void onNetWorkError() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(String data) {
                    // fastjson maps the response data onto CombinationValueBean; only its price is
                    // used.
                    CombinationValueBean combinationValueBean = JSONObject.parseObject(data, CombinationValueBean.class);
                    String price = combinationValueBean.getPrice();
                    tv_price_goodAttr.setText("¥" + price);
                    dismissProgressDialog();
                }

                @Override
                public void onNoData() {
                    dismissProgressDialog();
                }

                @Override
                public void onServerError() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Shows or hides nothing when the context is not a BaseActivity, because baseActivity then
     * stays null.
     */
    private void dismissProgressDialog() {
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (baseActivity != null) {
            baseActivity.dismissProgressDialog();
        }
    }

    private void showProgressDialog() {
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
        if (baseActivity != null) {
            baseActivity.showprogressDialog();
        }
    }

    @NonNull
    private String getAttrString(TreeMap<AttrBean, AttrBean.ValBean> currentAttr) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < attr.size(); i++) {
            AttrBean.ValBean valBean = currentAttr.get(attr.get(i));
            if(valBean == null){
                return "暂无";
            }
            String specification_value = valBean.getSpecification_value();
            stringBuilder.append(specification_value).append(" ");
        }
        String attr = stringBuilder.toString();
        // Drops the space after the last value.
        return attr.trim();
    }

    public void setOnAddCartWithAttrListener(OnAddCartWithAttrListener addCartWithAttrListener) {
        mOnAddCartWithAttrListener = addCartWithAttrListener;
    }

    /**
     * Called from the add-to-cart button with the good id and the combination at tap time, which
     * may be empty.
     */
    public interface OnAddCartWithAttrListener {
        void addCartWithAttr(String goodID,String combinationAttrValue);
    }

    public void setOnAttrSelectListener(OnAttrSelectListener onAttrSelectListener) {
        this.onAttrSelectListener = onAttrSelectListener;
    }

    /**
     * Called after every attribute change with the good id and the new combination.
     */
    public interface OnAttrSelectListener{
        void attrSelected(String goodID,String combinationAttrValue);
    }
}
