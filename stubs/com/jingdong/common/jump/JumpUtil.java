package com.jingdong.common.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/** Stand-in for the host's page router, which can't be had here: opens the address as an ACTION_VIEW intent. */
public final class JumpUtil {
    /** Opens the bundle's "url"; this stand-in routes every destination ("m": a web page) the same way. */
    public static void execJumpByDes(String des, Context context, Bundle bundle) {
        open(context, bundle.getString("url"));
    }

    /** Opens the jump's address; the flag is the host's and unused here. */
    public static void execJump(Context context, JumpEntity jump, int flag) {
        if (jump != null) {
            open(context, jump.url);
        }
    }

    private static void open(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
