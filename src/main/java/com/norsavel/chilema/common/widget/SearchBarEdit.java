/*
 * A search bar that turns its back button, search button, keyboard search action and input taps
 * into calls on one OnEditSearchClickListener. The constructor inflates the layout, applies the
 * optional XML hint and wires five view listeners. Each checks for a null listener, so events that
 * arrive before setOnEditSearchClickListener are dropped. getSearchText and setSearchText read and
 * preset the query.
 */
package com.norsavel.chilema.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;

/**
 * 搜索栏：返回、输入框、右侧搜索按钮
 * 软键盘的搜索键回调OnSoftSearch，输入框获得焦点或被点击回调OnFouceChange
 */

public class SearchBarEdit extends RelativeLayout {
    private TextView tv_back_sbe;
    private EditText et_search_sbe;
    private TextView tv_search_sbe;

    /**
     * This is the single callback target; replacing it affects all later events, and setting null
     * disables every callback.
     */
    private OnEditSearchClickListener onEditSearchClickListener;

    public SearchBarEdit(Context context) {
        this(context, null);
    }

    public SearchBarEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBarEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.cw_searchbaredit, this, true);
        tv_back_sbe = (TextView) findViewById(R.id.tv_back_sbe);
        et_search_sbe = (EditText) findViewById(R.id.et_search_sbe);
        tv_search_sbe = (TextView) findViewById(R.id.tv_search_sbe);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchBarEdit, defStyleAttr, 0);
        String hint = typedArray.getString(R.styleable.SearchBarEdit_hint);
        typedArray.recycle();
        // The hint is only overridden when the attribute is present, so a hint set in the layout
        // survives.
        if (hint != null) {
            et_search_sbe.setHint(hint);
        }

        tv_back_sbe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditSearchClickListener != null)
                    onEditSearchClickListener.OnLeftClick();
            }
        });
        tv_search_sbe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEditSearchClickListener != null)
                    onEditSearchClickListener.OnRightClick();
            }
        });
        et_search_sbe.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the search action; any other action, or a missing
                // listener, returns false so the EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onEditSearchClickListener != null) {
                    onEditSearchClickListener.OnSoftSearch();
                    return true;
                }
                return false;
            }
        });
        et_search_sbe.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Only gaining focus is reported; losing focus is ignored.
                if (hasFocus && onEditSearchClickListener != null)
                    onEditSearchClickListener.OnFouceChange();
            }
        });
        et_search_sbe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are reported as well, so a tap on a field that already has focus, which
                // fires no focus change, still notifies the listener.
                if (onEditSearchClickListener != null)
                    onEditSearchClickListener.OnFouceChange();
            }
        });
    }

    public String getSearchText() {
        return et_search_sbe.getText().toString();
    }

    public void setSearchText(String text) {
        et_search_sbe.setText(text);
        // Moves the cursor to the end of the new text; text must not be null, because its length
        // is read here.
        et_search_sbe.setSelection(text.length());
    }

    public void setSearchButtonText(String text) {
        tv_search_sbe.setText(text);
    }

    public void setOnEditSearchClickListener(OnEditSearchClickListener onEditSearchClickListener) {
        this.onEditSearchClickListener = onEditSearchClickListener;
    }

    /**
     * Implemented by the host; OnLeftClick maps to the back view and OnRightClick to the search
     * button view.
     */
    public interface OnEditSearchClickListener {
        void OnLeftClick();

        void OnRightClick();

        void OnSoftSearch();

        void OnFouceChange();
    }
}
