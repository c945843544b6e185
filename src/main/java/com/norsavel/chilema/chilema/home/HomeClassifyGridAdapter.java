/*
 * Binds the round category icons, each with a caption. Every category loads its icon URL through
 * ImageLoad.loadCircleImage, except the one whose name equals a fixed label. That one instead
 * shows a drawable bundled with the app, cropped to a circle with Glide.
 */
package com.norsavel.chilema.chilema.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.application.BaseApplication;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

public class HomeClassifyGridAdapter extends BaseAdapter<HomeAllListBean.CategoryBean> {
    /**
     * Takes a raw List, so element types are not checked here; each element is cast to
     * CategoryBean only when a cell is bound.
     */
    public HomeClassifyGridAdapter(Context mContext, List mList) {
        super(mContext, mList);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        final HomeAllListBean.CategoryBean categoryBean = mList.get(position);
        if (categoryBean.getName().equals("分享有礼")) {
            // Center-crops then circle-crops, showing the default header drawable while loading
            // and if loading fails.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .error(R.drawable.header_default)
                    .placeholder(R.drawable.header_default)
                    .transforms(new CircleCrop());
            // Loads with the application context, so the request follows the application lifecycle
            // rather than that of a screen.
            Glide.with(BaseApplication.getInstance().getApplicationContext()).load(R.drawable.haowei).apply(options).into(viewHolder.iv_icon_head_home);

        }else {
            ImageLoad.loadCircleImage(categoryBean.getIcon(), viewHolder.iv_icon_head_home);

        }
        viewHolder.tv_content_head_home.setText(categoryBean.getName());
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        // Inflates one grid cell without attaching it and registers the adapter as its click and
        // long-click listener.
        View view=mLayoutInflater.inflate(R.layout.item_grid_head_home,parent,false);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new ViewHolder(view);

    }

    /**
     * Holds the icon and caption views of one grid cell.
     */
    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_icon_head_home;
        TextView tv_content_head_home;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_icon_head_home=(ImageView)itemView.findViewById(R.id.iv_icon_head_home);
            tv_content_head_home=(TextView)itemView.findViewById(R.id.tv_content_head_home);


        }
    }
}
