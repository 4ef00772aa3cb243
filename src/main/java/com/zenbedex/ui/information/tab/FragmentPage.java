/*
 * A base frame built from a Fragment that uses the fragment's activity as context; requireActivity
 * throws if the fragment is not attached.
 */
package com.zenbedex.ui.information.tab;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zenbedex.ui.frame.BaseFrame;

public abstract class FragmentPage extends BaseFrame {
    private Fragment fragment;

    FragmentPage(Fragment fragment, int layoutResId, String title) {
        super(fragment.requireActivity(), layoutResId, title);
        this.fragment = fragment;
    }

    /**
     * Does nothing here; subclasses can override it to receive activity results.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
