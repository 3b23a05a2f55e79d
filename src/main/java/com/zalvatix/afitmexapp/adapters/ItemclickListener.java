/*
 * Callback for a tap on a list row, giving the tapped view and its adapter position.
 */
package com.zalvatix.afitmexapp.adapters;

import android.view.View;

public interface ItemclickListener {
    void OnClick(View v, int position);
}
