package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ad SDK's banner view base: a plain container that never loads an ad (no ad
 * network here).
 */
public class BaseAdView extends ViewGroup {
    protected BaseAdView(Context context, int adViewType) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
}
