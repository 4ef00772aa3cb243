/*
 * Controller that writes the loading and enabled flags of one EndlessScrollListener directly and
 * holds no state of its own.
 */
package com.zenbedex.widget.list;

class LoadStateAdapter implements EndlessScrollListener.LoadStateController {

    final EndlessScrollListener owner; // 需要持有外部类的引用对象，看是否需要增强成非静态

    LoadStateAdapter(EndlessScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void setLoading(boolean loading) {
        this.owner.loading = loading;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.owner.enabled = enabled;
    }
}
