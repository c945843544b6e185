/*
 * Binds one card per product category: a header image, up to three product slots filled from the
 * first three products, and a nested list for the products after them. Each bind picks a slice of
 * the product list, sets slot visibility by the product count, builds a fresh
 * HomeClassifyGoodsFooterListAdapter for the slice and rewires every click. Slot and nested-row
 * clicks both reach a single GoodsItemClickListener as the card position plus the product's index
 * in that category's list.
 */
package com.norsavel.chilema.chilema.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class HomeClassifyGoodsListAdapter extends BaseAdapter<HomeAllListBean.CplBean> {
    /**
     * Optional receiver for product clicks, set through setGoodsItemClickListener. Each callback
     * checks it for null, so clicks are dropped until one is set.
     */
    private GoodsItemClickListener goodsItemClickListener;

    public HomeClassifyGoodsListAdapter(Context mContext, List<HomeAllListBean.CplBean> mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final HomeAllListBean.CplBean cplBean = mList.get(position);
        ImageLoad.loadImage(cplBean.getBk_image(), viewHolder.iv_classifyHeadBg_classify_home);

        final List<HomeAllListBean.CplBean.ProductListBeanX> productList = cplBean.getProductList();
        int size = productList.size();
        // Chooses what the nested list shows: never the first three products, and at most three
        // after them. Sizes 0 to 3 give an empty list, sizes 4 to 6 give indices 3 to size - 1,
        // and sizes of 7 or more give indices 3 to 5. With 8 products, the last two are not shown.
        // The sub-lists are views over productList, not copies.
        List<HomeAllListBean.CplBean.ProductListBeanX> productListBeanXES = null;
        if (size > 3 && size < 7) {
            productListBeanXES = productList.subList(3, productList.size());
        } else if (size <= 3) {
            productListBeanXES = new ArrayList<HomeAllListBean.CplBean.ProductListBeanX>();
        } else if (size >= 7) {
            productListBeanXES = productList.subList(3, 6);
        }
        // Shows as many top slots as there are products, up to three. Every case sets all three
        // visibilities because the card may be recycled from a category with a different count.
        // Hidden slots keep their old text and images but are GONE.
        switch (size) {
            case 0:
                viewHolder.ll_firstGood_classify_home.setVisibility(View.GONE);
                viewHolder.ll_secondGood_classify_home.setVisibility(View.GONE);
                viewHolder.ll_thirdGood_classify_home.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.ll_firstGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_secondGood_classify_home.setVisibility(View.GONE);
                viewHolder.ll_thirdGood_classify_home.setVisibility(View.GONE);
                viewHolder.tv_firstGoodTitle_classify_home.setText(productList.get(0).getTitle());
                viewHolder.tv_firstGoodPrice_classify_home.setText("¥".concat(productList.get(0).getPrice()));
                ImageLoad.loadImage(productList.get(0).getMaster_graph(), viewHolder.iv_firstGoodPic_classify_home);
                break;
            case 2:
                viewHolder.ll_firstGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_secondGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_thirdGood_classify_home.setVisibility(View.GONE);

                viewHolder.tv_firstGoodTitle_classify_home.setText(productList.get(0).getTitle());
                viewHolder.tv_firstGoodPrice_classify_home.setText("¥".concat(productList.get(0).getPrice()));
                ImageLoad.loadImage(productList.get(0).getMaster_graph(), viewHolder.iv_firstGoodPic_classify_home);


                viewHolder.tv_secondGoodTitle_classify_home.setText(productList.get(1).getTitle());
                viewHolder.tv_secondGoodPrice_classify_home.setText("¥".concat(productList.get(1).getPrice()));
                ImageLoad.loadImage(productList.get(1).getMaster_graph(), viewHolder.iv_secondGoodPic_classify_home);
                break;
            // Reached for any size of 3 or more, so indices 0 to 2 all exist.
            default:
                viewHolder.ll_firstGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_secondGood_classify_home.setVisibility(View.VISIBLE);
                viewHolder.ll_thirdGood_classify_home.setVisibility(View.VISIBLE);

                viewHolder.tv_firstGoodTitle_classify_home.setText(productList.get(0).getTitle());
                viewHolder.tv_firstGoodPrice_classify_home.setText("¥".concat(productList.get(0).getPrice()));
                ImageLoad.loadImage(productList.get(0).getMaster_graph(), viewHolder.iv_firstGoodPic_classify_home);


                viewHolder.tv_secondGoodTitle_classify_home.setText(productList.get(1).getTitle());
                viewHolder.tv_secondGoodPrice_classify_home.setText("¥".concat(productList.get(1).getPrice()));
                ImageLoad.loadImage(productList.get(1).getMaster_graph(), viewHolder.iv_secondGoodPic_classify_home);

                viewHolder.tv_thirdGoodTitle_classify_home.setText(productList.get(2).getTitle());
                viewHolder.tv_thirdGoodPrice_classify_home.setText("¥".concat(productList.get(2).getPrice()));
                ImageLoad.loadImage(productList.get(2).getMaster_graph(), viewHolder.iv_thirdGoodPic_classify_home);
                break;
        }

        RecyclerView rv_classifyGoods_classify_home = viewHolder.rv_ClassifyGoods_classify_home;
        rv_classifyGoods_classify_home.setFocusableInTouchMode(false);
        rv_classifyGoods_classify_home.requestFocus();
        // A new layout manager and footer adapter are made on each bind, so the nested list always
        // shows this category's slice, one product per row.
        rv_classifyGoods_classify_home.setLayoutManager(new LinearLayoutManager(mContext));
        final HomeClassifyGoodsFooterListAdapter homeClassifyGoodsFooterListAdapter = new HomeClassifyGoodsFooterListAdapter(mContext, productListBeanXES);
        rv_classifyGoods_classify_home.setAdapter(homeClassifyGoodsFooterListAdapter);

        // Slot clicks report goodsIndex 0, 1 and 2, the same indices used to fill the slots above.
        viewHolder.ll_firstGood_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemClickListener != null) {
                    goodsItemClickListener.onClick(position, 0);
                }
            }
        });
        viewHolder.ll_secondGood_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemClickListener != null) {
                    goodsItemClickListener.onClick(position, 1);
                }
            }
        });
        viewHolder.ll_thirdGood_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsItemClickListener != null) {
                    goodsItemClickListener.onClick(position, 2);
                }
            }
        });
        // Nested rows start at product index 3, so adding 3 turns a row position into the
        // product's index in productList. For example, the second row (1) reports 4.
        homeClassifyGoodsFooterListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void click(int secondPosition) {
                if (goodsItemClickListener != null) {
                    goodsItemClickListener.onClick(position, secondPosition + 3);
                }
            }
        });


        // Giving the header image a listener makes it clickable, so taps on it are taken there and
        // do not reach the card's own click listener.
        viewHolder.iv_classifyHeadBg_classify_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });


    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates the card without attaching it and sets the adapter itself as click and
        // long-click listener for the whole card.
        View view = mLayoutInflater.inflate(R.layout.item_list_classify_home, parent, false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);
    }

    /**
     * Clicks read the field at the moment they happen, so a later call takes effect without
     * rebinding.
     */
    public void setGoodsItemClickListener(GoodsItemClickListener goodsItemClickListener) {
        this.goodsItemClickListener = goodsItemClickListener;
    }

    /**
     * Caches, for one card, the header image, the nested list and three slot groups, each with a
     * container, picture, title and price.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {

        ImageView iv_classifyHeadBg_classify_home;

        RecyclerView rv_ClassifyGoods_classify_home;

        LinearLayout ll_firstGood_classify_home;
        ImageView iv_firstGoodPic_classify_home;
        TextView tv_firstGoodTitle_classify_home;
        TextView tv_firstGoodPrice_classify_home;

        LinearLayout ll_secondGood_classify_home;
        ImageView iv_secondGoodPic_classify_home;
        TextView tv_secondGoodTitle_classify_home;
        TextView tv_secondGoodPrice_classify_home;


        LinearLayout ll_thirdGood_classify_home;
        ImageView iv_thirdGoodPic_classify_home;
        TextView tv_thirdGoodTitle_classify_home;
        TextView tv_thirdGoodPrice_classify_home;


        public ViewHolder(View itemView) {
            super(itemView);
            // The header image's resource id starts with an upper-case letter, unlike the field it
            // fills.
            iv_classifyHeadBg_classify_home = (ImageView) itemView.findViewById(R.id.iv_ClassifyHeadBg_classify_home);

            rv_ClassifyGoods_classify_home = (RecyclerView) itemView.findViewById(R.id.rv_ClassifyGoods_classify_home);

            ll_firstGood_classify_home = (LinearLayout) itemView.findViewById(R.id.ll_firstGood_classify_home);
            iv_firstGoodPic_classify_home = (ImageView) itemView.findViewById(R.id.iv_firstGoodPic_classify_home);
            tv_firstGoodTitle_classify_home = (TextView) itemView.findViewById(R.id.tv_firstGoodTitle_classify_home);
            tv_firstGoodPrice_classify_home = (TextView) itemView.findViewById(R.id.tv_firstGoodPrice_classify_home);


            ll_secondGood_classify_home = (LinearLayout) itemView.findViewById(R.id.ll_secondGood_classify_home);
            iv_secondGoodPic_classify_home = (ImageView) itemView.findViewById(R.id.iv_secondGoodPic_classify_home);
            tv_secondGoodTitle_classify_home = (TextView) itemView.findViewById(R.id.tv_secondGoodTitle_classify_home);
            tv_secondGoodPrice_classify_home = (TextView) itemView.findViewById(R.id.tv_secondGoodPrice_classify_home);

            ll_thirdGood_classify_home = (LinearLayout) itemView.findViewById(R.id.ll_thirdGood_classify_home);
            iv_thirdGoodPic_classify_home = (ImageView) itemView.findViewById(R.id.iv_thirdGoodPic_classify_home);
            tv_thirdGoodTitle_classify_home = (TextView) itemView.findViewById(R.id.tv_thirdGoodTitle_classify_home);
            tv_thirdGoodPrice_classify_home = (TextView) itemView.findViewById(R.id.tv_thirdGoodPrice_classify_home);


        }
    }

    /**
     * Receives product clicks. position is the card's adapter position, and goodsIndex is the
     * product's index in that category's productList: 0 to 2 for top slots and 3 to 5 for nested
     * rows.
     */
    public interface GoodsItemClickListener {
        void onClick(int position, int goodsIndex);
    }
}
