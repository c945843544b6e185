/*
 * Binds a list of image strings to a review's image grid and chooses the view type by position
 * alone. createRecyclerViewHolder attaches the adapter's own click and long-click handling only to
 * the add row. showViewHolder either draws the add icon or loads the image and shows a delete
 * button. That button removes its entry from mList and rebinds the whole list.
 */
package com.norsavel.chilema.chilema.mine.evaluate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.base.BaseRecyclerViewHolder;
import com.norsavel.chilema.common.utils.ImageLoad;

import java.text.ParseException;
import java.util.List;

/**
 * The images of one review. Entry 0 is the "" placeholder drawn as the add button, the only row
 * reported to the item listener; every uploaded image has its own delete button.
 */
public class ImageAdapter extends BaseAdapter<String> {

    private static final int TYPE_ADD = 0;
    private static final int TYPE_IMAGE = 1;

    public ImageAdapter(Context mContext, List<String> mList) {
        super(mContext, mList);
    }

    @Override
    public int getItemViewType(int position) {
        // Because the type depends only on position, index 0 must always hold the placeholder. If
        // it were removed, the first real image would be drawn as the add button.
        return position == 0 ? TYPE_ADD : TYPE_IMAGE;
    }

    @Override
    protected BaseRecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_image_evaluate, parent, false);
        if (viewType == TYPE_ADD) {
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
        return new ViewHolder(view);
    }

    @Override
    protected void showViewHolder(BaseRecyclerViewHolder holder, final int position) throws ParseException {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (position == 0) {
            // The placeholder is drawn from a drawable resource, so its list value is never passed
            // to ImageLoad.
            viewHolder.iv_image_evaluate.setImageResource(R.drawable.sc_image_add);
            viewHolder.tv_delete_evaluate.setVisibility(View.GONE);
        } else {
            ImageLoad.loadImage(mList.get(position), viewHolder.iv_image_evaluate);
            viewHolder.tv_delete_evaluate.setVisibility(View.VISIBLE);
            viewHolder.tv_delete_evaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the entry shifts every later image down one place, and
                    // notifyDataSetChanged then rebinds all rows, so each delete listener captures
                    // its new position. Example: with ["", a, b], deleting a at index 1 leaves
                    // ["", b], and b's button is rebound to remove index 1.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_image_evaluate;
        TextView tv_delete_evaluate;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image_evaluate = (ImageView) itemView.findViewById(R.id.iv_image_evaluate);
            tv_delete_evaluate = (TextView) itemView.findViewById(R.id.tv_delete_evaluate);
        }
    }
}
