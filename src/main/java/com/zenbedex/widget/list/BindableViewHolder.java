/*
 * Base holder that remembers the item it was last bound to and passes that item and its data-list
 * index to a subclass hook. Two static helpers fill a TextView or load an image URL, and collapse
 * the view with GONE when the value is null or empty.
 */
package com.zenbedex.widget.list;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zenbedex.R;

/**
 * 可与数据绑定的 ViewHolder。
 * <p/>
 * 根据绑定的具体数据完成ItemView的布局。
 */
public abstract class BindableViewHolder<DATA> extends RecyclerView.ViewHolder {

    /**
     * Item from the latest bind call; null until the holder is first bound.
     */
    private DATA data;

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public DATA getData() {
        return data;
    }

    /**
     * 根据传进来的数据设置已创建好的视图内容
     *
     * @param position 数据源当前位置，非RecyclerView.Item的角标
     * @see #onBindData(DATA, int)
     */
    public void bind(DATA data, int position) {
        // Stored before the hook runs, so onBindData and anything it calls can already read
        // getData().
        this.data = data;
        onBindData(data, position);
    }

    /**
     * 根据传进来的数据设置已创建好的视图内容
     *
     * @param data     传进来的数据
     * @param position 数据源当前位置，非RecyclerView.Item的角标
     */
    public abstract void onBindData(DATA data, int position);

    /**
     * 若需要隐藏该控件，同时将布局占用宽度除去
     */
    protected static void setTextOrHide(TextView view, String text) {
        // TextUtils.isEmpty treats null and "" alike. When hidden, the view keeps whatever text it
        // had before.
        boolean visible = !TextUtils.isEmpty(text);
        if (visible) {
            view.setText(text);
        }
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 从网络加载图片，若接口未返回，则隐藏该控件
     */
    protected static void loadImageOrHide(ImageView imageView, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.none_banner);
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
    }

}
