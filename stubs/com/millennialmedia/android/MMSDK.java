// Stand-in for the Millennial Media ad SDK: it reaches no network and shows no ad.
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {

    public static void initialize(Context context) {
    }
}
