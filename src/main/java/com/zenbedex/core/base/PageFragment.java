/*
 * Builds an AuthDispatcher for the host activity when the content view is created, hands it every
 * activity result after the superclass has seen it, and releases it when the view is torn down.
 */
package com.zenbedex.core.base;

import android.content.Intent;
import android.os.Bundle;

import com.zenbedex.auth.AuthDispatcher;

/**
 * Base fragment that forwards activity results to an {@link AuthDispatcher}.
 */
public class PageFragment extends PageStatFragment {

    protected AuthDispatcher controller;

    @Override
    protected void createContentView(Bundle savedInstanceState) {
        controller = new AuthDispatcher(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before createContentView ever assigned the
        // dispatcher.
        if (controller != null) {
            controller.release();
        }
    }
}
