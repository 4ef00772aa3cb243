/*
 * Empty abstract PagerAdapter base that adds no members or behaviour.
 */
package com.zenbedex.ui.frame;

import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter extends PagerAdapter {
}
