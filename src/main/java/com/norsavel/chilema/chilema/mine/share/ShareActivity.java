/*
 * Simple screen that inflates activity_share and opens QrCodeActivity when the QR entry is tapped.
 * It makes no requests of its own.
 */
package com.norsavel.chilema.chilema.mine.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norsavel.chilema.R;
import com.norsavel.chilema.common.base.BaseActivity;

/**
 * Share hub: invites friends through the user's share code and QR image (QrCodeActivity).
 */
public class ShareActivity extends BaseActivity {

    public static void start(Context context) {
        Intent it = new Intent(context, ShareActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        findViewById(R.id.stv_qrcode_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareActivity.this is needed here because, inside the anonymous listener, a
                // plain this refers to the listener, which is not a Context.
                QrCodeActivity.start(ShareActivity.this);
            }
        });
    }
}
