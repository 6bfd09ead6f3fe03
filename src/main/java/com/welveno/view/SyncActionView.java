package com.welveno.view;

import android.content.ContentResolver;
import android.content.Context;
import android.util.AttributeSet;

import unnamed.SyncHelper;

/**
 * The master sync button; it starts from whether accounts sync automatically.
 */
public class SyncActionView extends ActionView {
    public SyncHelper syncHelper;

    public SyncActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        syncHelper = new SyncHelper(context);
        showState(ContentResolver.getMasterSyncAutomatically());
    }
}
