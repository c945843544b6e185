/*
 * One review row per product, holding a product image, a quality rating, a text box capped at 140
 * characters with emoji rejected, and a grid of up to three uploaded image urls. The image list
 * starts with one empty entry, so real urls begin at index 1 and the list counts as full when its
 * size passes 3. Tapping the grid posts NOTIFY_IMAGE with this row's view number, and the activity
 * hands each uploaded url back through setImageList. At submit time the activity calls isNull and
 * then getEvaluateUpInfo, which builds the bean it sends.
 */
package com.norsavel.chilema.chilema.mine.evaluate;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseAdapter;
import com.norsavel.chilema.common.data.EventBusBundle;
import com.norsavel.chilema.common.utils.EmojiFilter;
import com.norsavel.chilema.common.utils.ImageLoad;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EvaluateView extends RelativeLayout{
    /**
     * Maximum review length; longer text is cut back to this many characters.
     */
    private static final int STR_LENGTH = 140;
    public static final int MAXIMAGESIZE = 3;
    private ImageView iv_image_ev;
    private RatingView rating_ev;
    private EditText et_evaluate_ev;
    private RecyclerView rv_pic_ev;
    /**
     * Passed to ImageAdapter, which is notified after each change; index 0 holds the empty entry
     * and urls follow it.
     */
    private List<String> list = new ArrayList<>();
    private ImageAdapter imageAdapter;
    /**
     * This row's index in the activity's list, set by setViewNum; it is -1 until set.
     */
    private int viewNum = -1;
    private String product_id;
    private TextView tv_num_evaluate;

    public EvaluateView(Context context) {
        this(context, null);
    }

    public EvaluateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_evaluateview, this, true);
        tv_num_evaluate = (TextView) findViewById(R.id.tv_num_evaluate);
        iv_image_ev = (ImageView) findViewById(R.id.iv_image_ev);
        rating_ev = (RatingView) findViewById(R.id.rating_ev);
        et_evaluate_ev = (EditText) findViewById(R.id.et_evaluate_ev);
        rv_pic_ev = (RecyclerView) findViewById(R.id.rv_pic_ev);
        rv_pic_ev.setLayoutManager(new GridLayoutManager(context, 4));
        // Seeds the empty first entry before the adapter is built.
        list.add("");
        imageAdapter = new ImageAdapter(context, list);
        rv_pic_ev.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void click(int position) {
                // A size above 3 means three urls plus the empty entry, so size 4 is refused.
                // Otherwise the activity is asked to pick images for row viewNum.
                if (list.size() > MAXIMAGESIZE) {
                    ToastUtils.showMessage("数量超出限制，删除后再添加");
                } else {
                    EventBus.getDefault().post(new EventBusBundle("NOTIFY_IMAGE", viewNum));
                }
            }
        });

        et_evaluate_ev.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Above 140 characters, the text is cut to the first 140, the cursor moves to the
                // end and the counter shows 0/140. Otherwise the counter shows the remaining
                // count; for example, 30 characters give 110/140.
                if(s.toString().length()>STR_LENGTH){
                    ToastUtils.showMessage("字数限制"+STR_LENGTH+"个");
                    et_evaluate_ev.setText(s.subSequence(0,STR_LENGTH));
                    et_evaluate_ev.setSelection(et_evaluate_ev.length());
                    tv_num_evaluate.setText("0/"+STR_LENGTH);
                }else{
                    tv_num_evaluate.setText((STR_LENGTH-s.length())+"/"+STR_LENGTH);
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // inputFilter is already set here, because field initialisers run before the constructor
        // body.
        et_evaluate_ev.setFilters(new InputFilter[]{inputFilter});
    }

    InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" drops the whole inserted text when it contains emoji; returning null
            // keeps the input as typed.
            if (EmojiFilter.containsEmoji(source.toString())) {
                ToastUtils.showMessage("不支持输入表情");
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Shows a toast and returns true only when the quality rating is still 0.
     */
    public boolean isNull() {
        boolean isNull;
        if (rating_ev.getRatingNum() == 0) {
            isNull = true;
            ToastUtils.showMessage("请评价商品质量");
        } else {
            isNull = false;
        }
        return isNull;
    }

    public void setEvaluateInfo(EvaluateBean.ListBean evaluateInfo) {
        // The product image url comes from getList, and product_id is kept for the submit bean.
        String img = evaluateInfo.getList();
        product_id = evaluateInfo.getProduct_id();

        ImageLoad.loadImage(img, iv_image_ev);
    }

    public void setImageList(String image) {
        // Uses the same limit as the click check: once three urls are stored, a further one is
        // refused with a toast.
        if(list.size()>MAXIMAGESIZE){
            ToastUtils.showMessage("你最多选择3张图片");
        }else{
            list.add(image);
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * The number set here is the one posted with NOTIFY_IMAGE, so it must match this row's index
     * in the activity's list.
     */
    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
        imageAdapter.notifyDataSetChanged();
    }

    public EvaluateUpBean getEvaluateUpInfo() {
        String evaluateContent = getContent();
        // Empty text yields null, which makes the activity abort the submit.
        if (evaluateContent == null) {
            ToastUtils.showMessage("请输入购买心得");
            return null;
        }

        EvaluateUpBean evaluateUpBean = new EvaluateUpBean();
        evaluateUpBean.setQuality(rating_ev.getRatingNum() + "");
        evaluateUpBean.setContent(evaluateContent);
        evaluateUpBean.setProduct_id(product_id);
        // img is set only when at least one url exists. The empty first entry is dropped from a
        // copy, so list itself keeps it.
        if(list.size()>1){
            List<String> nlist = new ArrayList<>();
            nlist.addAll(list);
            nlist.remove(0);
            Logger.i("------------nlist.toString()" + nlist.toString());
            // toString gives "[a, b]", and removing spaces shortens it by size-1. The end index
            // subtracts size from the unshortened length to drop the closing bracket; for example,
            // "[u1, u2]" (8 chars) becomes "[u1,u2]", and substring(1, 6) gives "u1,u2".
            if(nlist.size() == 1){
                evaluateUpBean.setImg(nlist.toString().replace(" ", "").substring(1, nlist.toString().length() - 1));
            }else if(nlist.size() == 2){
                evaluateUpBean.setImg(nlist.toString().replace(" ", "").substring(1, nlist.toString().length() - 2));
            }else{
                evaluateUpBean.setImg(nlist.toString().replace(" ", "").substring(1, nlist.toString().length() - 3));
            }

        }
        return evaluateUpBean;
    }

    @Nullable
    private String getContent() {
        String evaluateContent;
        evaluateContent = et_evaluate_ev.getText().toString();
        // Text that XStringUtils.isEmpty reports as empty becomes null after a toast.
        if (XStringUtils.isEmpty(evaluateContent)) {
            evaluateContent = null;

            ToastUtils.showMessage("请输入商品评价");
        }
        return evaluateContent;
    }

    /**
     * 判断表情符号
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return (codePoint != 0x0) && (codePoint != 0x9) && (codePoint != 0xA) && (codePoint != 0xD) && ((codePoint < 0x20) || (codePoint > 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
