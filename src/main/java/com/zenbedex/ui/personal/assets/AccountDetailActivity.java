/*
 * Hosts a two-page account screen: an assets summary frame and a position list frame in a
 * ViewPager driven by FramePagerAdapter. initViews builds the frames and the adapter, inflates the
 * layout, wires the close and notify buttons, and opens the page index passed to start. A
 * PageChangeListener reads this activity's adapter and notify view on each page change. onResume
 * asks the adapter to show its current frame again.
 */
package com.zenbedex.ui.personal.assets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.core.base.PageStatFragment;
import com.zenbedex.jockey.JockeyActivity;
import com.zenbedex.middleware.manager.ServerConfig;
import com.zenbedex.ui.frame.FramePagerAdapter;
import com.zenbedex.widget.horizontalscrollview.CenterScaleIndicator;

import java.util.ArrayList;
import java.util.List;

public class AccountDetailActivity extends BaseActivity {
    FramePagerAdapter pagerAdapter;
    View notifyView;

    private ViewPager viewPager;

    private List<PageStatFragment> pageFragments = null;

    @Override public void initViews() {
        // Uses a raw list because the frames are of different types; their order fixes the page
        // indices at 0 and 1.
        List frames = new ArrayList<>();
        frames.add(new AssetsSummaryFragment(this, getString(R.string.assets)));
        frames.add(new PositionListView(this, getString(R.string.holding_tab)));
        pagerAdapter = new FramePagerAdapter(frames);


        // The layout is set after the frames exist, since each frame inflates its own view from
        // this activity.
        setContentView(R.layout.activity_account_detail);

        findViewById(R.id.account_close_button).setOnClickListener(v -> finish());
        notifyView = findViewById(R.id.notify);
        notifyView.setOnClickListener(view -> {
            String url = ServerConfig.getInstance().getPositionUrl();
            JockeyActivity.openUrl(self(), url);
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        CenterScaleIndicator pagerIndicator = (CenterScaleIndicator) findViewById(R.id.pagerIndicator);

        // The listener reads pagerAdapter and notifyView, so both must be assigned before pages
        // can change.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        viewPager.setAdapter(pagerAdapter);

        // A missing extra opens page 0.
        int initPage = getIntent().getIntExtra("initPage", 0);
        viewPager.setCurrentItem(initPage);
        pagerIndicator.setViewPager(viewPager);
    }


    @Override protected void onResume() {
        super.onResume();

        if (pagerAdapter != null) {
            pagerAdapter.showCurrentFrame();
        }

        if (pageFragments != null && viewPager != null) {
            pageFragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
        }
    }

    public static void start(Context context, int initPage) {
        Intent intent = new Intent(context, AccountDetailActivity.class);
        // Any index outside 0 to 2 falls back to 0; for example, -1 or 5 both become 0.
        if (initPage < 0 || initPage >= 3) {
            initPage = 0;
        }
        intent.putExtra("initPage", initPage);
        if (context instanceof Activity) {//如果是activity context，直接在initstack中显示界面
        } else {//如果为application,或service context，需要指明属于新task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
