package com.example.caller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the ABC bank app's caller: a small replacement written for this project (no
 * billing service here). The bank app counts as there when its package com.android.bankabc is
 * installed (on a test machine only when a test installs it); startBankABC starts that app with
 * extras carrying the callback package and activity, the method and the pay info.
 */
public class BankABCCaller {

    private static final String BANK_PACKAGE = "com.android.bankabc";

    public static boolean isBankABCAvaiable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BANK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startBankABC(Context context, String pkg, String callbackActivity, String method, String payinfo) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(BANK_PACKAGE);
        if (intent == null) {
            // installed without a launcher entry (as a test installs it)
            intent = new Intent(Intent.ACTION_MAIN).setPackage(BANK_PACKAGE);
        }
        intent.putExtra("callback_package", pkg);
        intent.putExtra("callback_activity", callbackActivity);
        intent.putExtra("method", method);
        intent.putExtra("payinfo", payinfo);
        context.startActivity(intent);
    }
}
