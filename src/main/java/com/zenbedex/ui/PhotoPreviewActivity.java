/*
 * Full-screen image pager. start passes a list of URLs and a starting index, initViews turns each
 * URL into a PicturePreviewItem for the adapter and jumps to the index, and onDestroy releases the
 * adapter.
 */
package com.zenbedex.ui;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.zenbedex.R;
import com.zenbedex.core.base.BaseActivity;
import com.zenbedex.widget.picturepreview.PicturePreviewAdapter;
import com.zenbedex.widget.picturepreview.PicturePreviewItem;

import java.util.ArrayList;

public class PhotoPreviewActivity extends BaseActivity {

    private ViewPager pager;

    private PicturePreviewAdapter adapter;


    /**
     * The "LIST" and "index" extras set here are the keys that initViews reads back.
     */
    public static void start(Activity activity, ArrayList<String> urls, int index) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putStringArrayListExtra("LIST", urls);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    @Override
    public void initViews() {
        setGestureEnabled(false);


        ArrayList<PicturePreviewItem> pv = new ArrayList<>();
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("LIST");
        int currentIndex = getIntent().getIntExtra("index", 0);
        setContentView(R.layout.photo_preview);
        pager = findViewById(R.id.viewPager);
        adapter = new PicturePreviewAdapter(this);
        pager.setAdapter(adapter);
        for (String url : urls) {
            pv.add(new PicturePreviewItem(this, url));
        }

        adapter.setItems(pv);
        // An index past the end of the list is ignored, so the pager stays on its first page.
        if (currentIndex < pv.size()) pager.setCurrentItem(currentIndex);
    }


    @Override
    protected void onDestroy() {
        // The adapter is released before the base class tears the activity down.
        adapter.release();
        super.onDestroy();
    }


}
