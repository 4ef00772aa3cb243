/*
 * Lists company executives in a RecyclerView, each row showing name and position plus background
 * text that expands or collapses when the row is tapped. Per-row expand state lives in
 * expandStates, so rebinding a recycled holder restores the arrow and content visibility rather
 * than keeping what the previous row left. A tap flips that state, measures the content and starts
 * an AnimatorSet that animates the content height and turns the arrow. The set is stored in the
 * content view's tag so the next tap can end it first. CollapseEndListener, ExpandEndListener and
 * ScrollUpdateListener receive the holder to finish the animation and scroll the list.
 */
package com.zenbedex.ui.market.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belnorex.logger.LoggerFacade;
import cn.belnorex.utils.support.ViewUtils;

import com.zenbedex.http.model.market.HKCompanyResp;
import com.zenbedex.ui.information.adapter.LoadMoreAdapter;
import com.zenbedex.widget.list.BindableViewHolder;
import com.syvotec.ocrdemo.R;

public class ExecutiveAdapter extends LoadMoreAdapter<HKCompanyResp.ComExecutiveModel> {

    /**
     * Only rows the user has tapped get an entry; a missing entry means collapsed, with the arrow
     * at -90.
     */
    private final SparseArray<ExpandState> expandStates = new SparseArray<>();

    public ExecutiveAdapter(RecyclerView recyclerView, boolean enableLoad) {
        super(recyclerView, enableLoad);
    }

    @Override
    public BindableViewHolder<HKCompanyResp.ComExecutiveModel> createItemViewHolder(ViewGroup parent, int viewType) {
        return new ExecutiveHolder(parent);
    }

    /**
     * rotation is the arrow angle in degrees: 0 when expanded, -90 when collapsed, always set
     * together with expanded.
     */
    private class ExpandState {
        int rotation;
        boolean expanded;
    }

    class ExecutiveHolder extends BindableViewHolder<HKCompanyResp.ComExecutiveModel> {

        // Outer adapter, used by the animation listeners to scroll the list
        final ExecutiveAdapter adapter = ExecutiveAdapter.this;

        final TextView titleView = ((TextView) itemView.findViewById(R.id.title));
        final TextView positionView = ((TextView) itemView.findViewById(com.zenbedex.R.id.position));
        final TextView contentView = ((TextView) itemView.findViewById(R.id.content));
        final ImageView arrowView = ((ImageView) itemView.findViewById(com.zenbedex.R.id.arrow));

        private ExecutiveHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(com.zenbedex.R.layout.company_executive_holder_item, parent, false));

            itemView.setOnClickListener(it -> {

                // Rows without background text have nothing to expand, so taps are ignored;
                // onBindData also hides the arrow for them.
                if (TextUtils.isEmpty(contentView.getText())) {
                    return;
                }

                int pos = toDataPosition(getBindingAdapterPosition());

                // A fresh ExpandState starts collapsed, so a first tap flips it to expanded; it is
                // put back below because get with a default does not insert it.
                ExpandState expandState = expandStates.get(pos, new ExpandState());

                expandState.expanded = !expandState.expanded;

                if (expandState.expanded) {
                    expandState.rotation = 0;
                } else {
                    expandState.rotation = -90;
                }

                expandStates.put(pos, expandState);

                arrowView.setRotation(expandState.rotation);
                // The content is made visible before measuring in both directions; on collapse,
                // CollapseEndListener sets it back to GONE once the height reaches 0.
                contentView.setVisibility(View.VISIBLE);
                if (expandState.expanded) {

                    View contentView = this.contentView;
                    measureView(contentView);
                    int contentHeight = contentView.getMeasuredHeight();
                    int scrollLength;
                    // When the row already ends inside the list nothing scrolls; otherwise the
                    // list scrolls by the full content height while it grows. Example: a list 1000
                    // tall with the row at y 800 and 150 tall leaves 50, so no scroll.
                    if (recyclerView.getMeasuredHeight() - itemView.getY() - itemView.getMeasuredHeight() > 0) {
                        //该项底部已在列表可见区域内
                        scrollLength = 0;
                    } else {
                        scrollLength = contentHeight;
                    }
                    animateExpand(contentHeight, scrollLength);
                } else {
                    View contentView = this.contentView;
                    measureView(contentView);
                    int contentHeight = contentView.getMeasuredHeight();
                    animateCollapse(contentHeight);

                }
            });
        }

        /**
         * Ends rather than cancels a running set, so its end listeners still run and the height
         * and arrow settle before the new animation starts.
         */
        private void cancelAnimation() {
            if (contentView.getTag() instanceof AnimatorSet) {
                AnimatorSet animatorSet = (AnimatorSet) contentView.getTag();
                if (animatorSet.isRunning()) {
                    animatorSet.end();
                }
            }
        }

        private void animateCollapse(int contentHeight) {

            LoggerFacade.info("animate collapse content height = " + contentHeight);

            cancelAnimation();

            ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrowView, "rotation", 0.0F, -90.0F);
            ValueAnimator collapseAnim = ValueAnimator.ofInt(contentHeight, 0);
            collapseAnim.addUpdateListener(animation -> ViewUtils.setViewHeight(contentView, (int) animation.getAnimatedValue()));
            collapseAnim.addListener(new CollapseEndListener(this));

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(arrowAnim).with(collapseAnim);
            animatorSet.start();

            contentView.setTag(animatorSet);
        }

        //scrollLength 大于0时，表示列表需要随动画滚动的高度
        private void animateExpand(int contentHeight, int scrollLength) {
            LoggerFacade.info("animate expand content height = " + contentHeight);

            cancelAnimation();

            ObjectAnimator arrowAnim = ObjectAnimator.ofFloat(arrowView, "rotation", -90.0F, 0.0F);
            // Grows from 0 to the measured height; the end listener then restores wrap_content so
            // later text or width changes are not clipped to this measurement.
            ValueAnimator expandAnim = ValueAnimator.ofInt(0, contentHeight);
            expandAnim.addUpdateListener(animation -> {
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                contentView.setLayoutParams(params);
            });

            AnimatorSet animatorSet = new AnimatorSet();
            // On the set, so it runs after the scroll animator's last step.
            animatorSet.addListener(new ExpandEndListener(this, scrollLength));
            AnimatorSet.Builder builder = animatorSet.play(arrowAnim).with(expandAnim);

            // Scrolling runs alongside the height change, so the list moves by the same total
            // while the row grows and the new text comes into view.
            if (scrollLength > 0) {
                ValueAnimator scrollAnim = ValueAnimator.ofInt(0, scrollLength);
                scrollAnim.addUpdateListener(new ScrollUpdateListener(this));
                builder.with(scrollAnim);
            }
            animatorSet.start();
            contentView.setTag(animatorSet);
        }

        @Override
        public void onBindData(HKCompanyResp.ComExecutiveModel data, int position) {

            ExpandState expandState = expandStates.get(position);
            titleView.setText(data.name);
            positionView.setText(data.position);
            contentView.setText(data.background);

            if (expandState == null) {
                arrowView.setRotation(-90);
                contentView.setVisibility(View.GONE);

            } else {
                arrowView.setRotation(expandState.rotation);
                contentView.setVisibility(expandState.expanded ? View.VISIBLE : View.GONE);
            }
            // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without
            // background text keep the same layout.
            if (TextUtils.isEmpty(data.background)) {
                arrowView.setVisibility(View.INVISIBLE);
            } else {
                arrowView.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Measures with an AT_MOST width equal to the parent LinearLayout's width minus its
         * padding and the view's side margins, or the screen width when the view is detached. The
         * height spec is 0, which is UNSPECIFIED, so the result is the full wrapped text height.
         * Example: a parent 1080 wide with 32 padding per side and 16 margin per side gives 984.
         * The parent must be a LinearLayout for the cast.
         */
        private View measureView(View view) {
            int contentWidth;
            if (view.getParent() != null) {
                LinearLayout parent = (LinearLayout) view.getParent();
                contentWidth = parent.getMeasuredWidth() - ((parent.getPaddingStart() + parent.getPaddingEnd()) + ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin + ((LinearLayout.LayoutParams) view.getLayoutParams()).rightMargin);
            } else {
                contentWidth = view.getResources().getDisplayMetrics().widthPixels;
            }
            view.measure(View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.AT_MOST), 0);
            return view;
        }
    }
}
