package com.zenbedex.widget.badgeView;

// 角标控件的标记接口
public interface Badgeable {
}
