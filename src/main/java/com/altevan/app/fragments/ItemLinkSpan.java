/*
 * Clickable text span that, on tap, opens ItemActivity with the span's URL as intent data,
 * replacing URLSpan's default handling.
 */
package com.altevan.app.fragments;

import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.altevan.app.activity.ItemActivity;

class ItemLinkSpan extends URLSpan {
    final Fragment fragment;
    
    ItemLinkSpan(final Fragment fragment, final String url) {
        super(url);
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View view) {
        final Uri data = Uri.parse(this.getURL());
        // An explicit intent to ItemActivity means the URL is handled in-app and no outside viewer
        // is chosen.
        final Intent intent = new Intent(view.getContext(), ItemActivity.class);
        intent.setData(data);
        // Launched via the fragment passed in at construction.
        this.fragment.startActivity(intent);
    }
}
