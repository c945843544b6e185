/*
 * Input row with a left icon, an edit field and a button that asks the server to text a
 * verification code to the phone number typed in the field. Styled attributes set the hint, hint
 * color, icon and input type at construction. A tap checks the number, then posts
 * Public/getMsgCode with the phone and the type from setVerType, and only when that succeeds posts
 * Public/sendMsg; when that second post succeeds, a 60-second countdown locks the button. The
 * countdown lives in a static field, so all instances share one timer: starting one cancels the
 * previous, and detaching any instance cancels it.
 */
package com.norsavel.chilema.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.retrofithttp.XRetrofitUtils;
import com.norsavel.chilema.common.utils.ToastUtils;
import com.norsavel.chilema.common.utils.XStringUtils;

/**
 * 验证用的EditText
 * 可获取验证码
 */

public class LoginEditTextVer extends RelativeLayout {
    private TextView tv_icon;
    private EditText et_content;
    private SuperTextView stv_getver;

    /**
     * Static, so every instance and the static helpers share it and at most one countdown runs at
     * a time.
     */
    private static CountDownTimer countDownTimer;
    /**
     * Sent as an empty string until setVerType is called.
     */
    private String type = "";

    public LoginEditTextVer(Context context) {
        this(context, null);
    }

    public LoginEditTextVer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ResourceAsColor")
    public LoginEditTextVer(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.widget_loginedittextver, this, true);
        tv_icon = (TextView) findViewById(R.id.tv_icon);
        et_content = (EditText) findViewById(R.id.et_content);
        stv_getver = (SuperTextView) findViewById(R.id.stv_getver);

        //获得style中的所有属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoginEditText, defStyleAttr, 0);
        String hint = typedArray.getString(R.styleable.LoginEditText_hint);
        // Missing attributes fall back to defStyleAttr, which is 0 from the shorter constructors,
        // so the checks against 0 below mean "not set".
        int hintColor = typedArray.getResourceId(R.styleable.LoginEditText_hintColor, defStyleAttr);
        // 1 gives digits only, 2 gives masked password text, and any other value, including the
        // default, gives plain text.
        int contentType = typedArray.getInt(R.styleable.LoginEditText_contentType, defStyleAttr);
        int icon = typedArray.getResourceId(R.styleable.LoginEditText_leftIcon, defStyleAttr);


        et_content.setCursorVisible(true);


        if (!XStringUtils.isEmpty(hint)) {
            et_content.setHint(hint);
        }
        // Only applied when a color resource was supplied; 0 leaves the theme's hint color.
        if (hintColor != 0) {
            et_content.setHintTextColor(ContextCompat.getColor(context, hintColor));
        }
        if (icon != 0) {
            tv_icon.setBackgroundResource(icon);
        }

        if (contentType == 1) {
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);//只能输入数字
        } else if (contentType == 2) {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码形式
        } else {
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        //回收内存
        typedArray.recycle();


        stv_getver.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same field that holds the typed text supplies the phone number for the
                // request.
                String phone = et_content.getText().toString();
                // Both checks end the tap with a toast before any network call is made.
                if (XStringUtils.isEmpty(phone)) {
                    ToastUtils.showMessage("手机号不能为空");
                    return;
                }
                if (!XStringUtils.checkPhoneNum(phone)) {
                    ToastUtils.showMessage("手机号不是标准手机号");
                    return;
                }
                getVerCode();

            }
        });

    }

    public String getContent() {
        return et_content.getText().toString();
    }


    private void getVerCode() {
        // First step: sends the phone and the type; failures of this step never reach the second
        // request.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("Public/getMsgCode").setParams("phone", et_content.getText().toString()).setParams("type", type).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ToastUtils.showMessage("验证码发送失败");
            }

            // Server errors show no toast here, and the countdown does not start, so the button
            // stays clickable.
            @Override
            public void onServerError() {
            }

            @Override
            public void onSuccess(String data) {
                // The code stays on the server; only the phone goes on to have it texted.
                getVerCode2();
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("验证码发送失败");
            }
        });
    }

    private void getVerCode2() {
        // Second step sends only the phone, read again from the field, so any edit made between
        // the two requests is what goes out.
        XRetrofitUtils retrofitUtils = new XRetrofitUtils.Builder().setUrl("Public/sendMsg").setParams("phone", et_content.getText().toString()).build();
        retrofitUtils.AsynPost(new XRetrofitUtils.OnResultListener() {
            @Override
            public void onNetWorkError() {
                ToastUtils.showMessage("验证码发送失败");
            }

            @Override
            public void onServerError() {
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showMessage("验证码发送成功");
                // The countdown starts only after both requests have succeeded.
                showCountDownTimer(stv_getver);
            }

            @Override
            public void onNoData() {
                ToastUtils.showMessage("验证码发送失败");
            }
        });
    }


    public static void showCountDownTimer(final TextView tv_time) {
        showCountDownTimer(tv_time,"秒后重发");
    }

    public static void showCountDownTimer(final TextView tv_time, final String content) {
        // Any running countdown is cancelled first, since the single static field can hold only
        // one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Runs 60 000 ms with a tick every 1 000 ms; onTick shows whole seconds by integer
        // division, e.g. 42 500 ms left shows 42 followed by the suffix.
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clickability is cleared on each tick, so the button cannot request another code
                // while counting.
                tv_time.setClickable(false);
                tv_time.setText(millisUntilFinished / 1000 + content);
            }

            @Override
            public void onFinish() {
                // On finish the button is usable again and shows the retry label.
                tv_time.setClickable(true);
                tv_time.setText("再次获取验证码");
            }
        };

        countDownTimer.start();
    }

    /**
     * Unlike onFinish, this resets the button to the first-time label rather than the retry label.
     */
    public static void stopCountDownTimer(final TextView tv_time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        tv_time.setClickable(true);
        tv_time.setText("获取验证码");
    }

    /**
     * The timer is static and holds its TextView, so it goes with the screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // cancel stops ticks without calling onFinish, so the button keeps its last count;
        // clearing the field lets a later countdown start fresh.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void isShowVerCode(boolean isShow) {
        // GONE also frees the button's space in the layout, not just hides it.
        if (isShow) {
            stv_getver.setVisibility(VISIBLE);
        } else {
            stv_getver.setVisibility(GONE);
        }
    }

    public void setVerType(String type) {
        this.type = type;
    }

}
