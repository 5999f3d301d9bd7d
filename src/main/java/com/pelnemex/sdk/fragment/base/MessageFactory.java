/*
 * Builds android.os.Message objects that carry an event tag in what and up to three ints: two in
 * arg1 and arg2, and the third in the data bundle.
 */
package com.pelnemex.sdk.fragment.base;

import android.os.Bundle;
import android.os.Message;

public final class MessageFactory {
    public static Message obtainMessage(final int eventTag) {
        Message msg = new Message();
        msg.what = eventTag;
        msg.arg1 = 0;
        return msg;
    }

    public static Message obtainMessage(final int eventTag, final int arg1) {
        Message msg = new Message();
        msg.what = eventTag;
        msg.arg1 = arg1;
        return msg;
    }

    public static Message obtainMessage(final int eventTag, final int arg1, final int arg2, final int arg3) {
        Message msg = new Message();
        msg.what = eventTag;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        // getData creates and attaches an empty bundle when none is set, so arg3 ends up in msg.
        Bundle data = msg.getData();
        data.putInt("arg3", arg3);
        return msg;
    }
}
