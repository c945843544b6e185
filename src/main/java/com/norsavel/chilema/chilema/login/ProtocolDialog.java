/*
 * Shows HTML agreement text in a centered popup with two buttons and reports which button was
 * pressed. Constructing one is enough to display it: each constructor calls showdialog, which
 * builds and shows an inner AlertDialog and fills its window from dialog_protocol. The visible
 * window is that AlertDialog, not this Dialog itself. Each button dismisses the inner dialog
 * first, then calls onDismiss or onSure on the listener if one was given.
 */
package com.norsavel.chilema.chilema.login;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norsavel.chilema.R;

public class ProtocolDialog extends Dialog {
    private AlertDialog dialog;

    /**
     * This overload takes content before tip, the reverse of the other one. It has no listener, so
     * the buttons only close the dialog.
     */
    public ProtocolDialog(Context context,String content,String tip){
        super(context);
        showdialog(context,tip,content,null);
    }

    public ProtocolDialog( Context context,String tip,String content, DialogButtonClick dialogButtonClick) {
        super(context);
        showdialog(context,tip,content,dialogButtonClick);
    }

    public void showdialog(Context context,String tip,String content, final DialogButtonClick dialogButtonClick){
        dialog = new AlertDialog.Builder(context).create();
        // show() comes before setContentView because AlertDialog installs its own content when
        // shown, which would replace a layout set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_protocol);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView tv_title_register = (TextView) window.findViewById(R.id.tv_title_register);
        WebView wv_content_register = (WebView) window.findViewById(R.id.wv_content_register);
        TextView tv_no_register = (TextView) window.findViewById(R.id.tv_no_register);
        TextView tv_yes_register = (TextView) window.findViewById(R.id.tv_yes_register);
        tv_title_register.setText(tip);

                wv_content_register.clearCache(true);
                WebSettings settings = wv_content_register.getSettings();
                    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                wv_content_register.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
                // The inline CSS strips padding and margins and scales images to the view's width
                // before the given HTML is rendered against a fixed base URL.
                wv_content_register.loadDataWithBaseURL("http://host.example", "<style> p{padding:0px; margin:0px;} img{ width:100% !important; height:auto; padding:0px; margin:0px; } body{padding:0px; margin:0px; !important}</style>"+content, "text/html","UTF-8",null);

        tv_no_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(dialogButtonClick!=null){
                    dialogButtonClick.onDismiss();
                }
            }
          });

        tv_yes_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(dialogButtonClick!=null){
                    dialogButtonClick.onSure();
                }

            }
          });

    }


    /**
     * Implemented by callers who need to know whether the user accepted or declined.
     */
    public interface DialogButtonClick{
        void onDismiss();
        void onSure();
    }

}
