/*
 * Click listener base class that forwards every click to the abstract onViewClick.
 */
package com.prisavan.utils;

import android.view.View;

public abstract class OnViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
