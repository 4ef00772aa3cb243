/*
 * Opens stock pages on their news or notices tab and follows what a tap starts. The news test
 * checks that a tapped item opens InfoListDetailActivity with its body. It then opens a second
 * stock and checks that the first stock's item is gone and that the second stock's item starts a
 * page by its url extra. The notice test clicks the first ClickableSpan in a notice's link text
 * and checks the intent of the viewer that is started.
 */
package com.zenbedex.ui.market.detail;

import static com.zenbedex.ui.market.detail.StockScreens.follow;
import static com.zenbedex.ui.market.detail.StockScreens.openStock;
import static com.zenbedex.ui.market.detail.StockScreens.settle;
import static com.zenbedex.ui.market.detail.StockScreens.tap;
import static com.zenbedex.ui.market.detail.StockScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.ui.market.InfoListDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StandInServer;

/** A stock's news: an item without a page of its own opens in the app, one with a page opens that page; a notice's file. */
@RunWith(RobolectricTestRunner.class)
public class StockNewsTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void newsOpensInTheAppUnlessItHasItsOwnPage() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            // The fifth argument fills the tab extra, so the page opens on news rather than on its
            // default tab.
            MarketStockActivity bank = openStock(screens, "hk", "00005", "010101", "news");
            tap(bank, "Pacific Bank sets dividend record date");
            assertTrue(texts(follow(screens, bank, InfoListDetailActivity.class)).contains("Holders on the register on 2027-01-08 receive the interim dividend."));
            MarketStockActivity stock = openStock(screens, "hk", "00700", "010101", "news");
            // Makes sure the second stock's list does not still show the first stock's news.
            assertFalse(texts(stock).contains("Pacific Bank sets dividend record date"));
            tap(stock, "Harbour Tech investor day");
            // The intent is read directly rather than through follow, because only the started
            // page's url is checked and the page is never opened.
            Intent page = shadowOf(stock).getNextStartedActivity();
            assertTrue(page.toUri(0), page.getStringExtra("url").endsWith("/h5/news-9000"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aNoticesWordFileOpensInAViewerOnceDownloaded() throws Exception {
        StandInServer server = new StandInServer(StandInServer.DEFAULT_PORT).start();
        try {
            MarketStockActivity stock = openStock(screens, "hk", "00700", "010101");
            tap(stock, "Notices");
            tap(stock, "Form of proxy for the annual general meeting");
            InfoListDetailActivity notice = follow(screens, stock, InfoListDetailActivity.class);
            TextView link = notice.findViewById(R.id.link_text);
            ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
            // settle runs the looper while the file is fetched; the viewer is started only after
            // that, so the intent is read afterwards.
            Intent viewer = shadowOf(settle(notice)).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/msword", viewer.getType());
            assertEquals("content://com.zenbedex.fileprovider/cache/proxy-form.doc", viewer.getDataString());
        } finally {
            server.stop();
        }
    }
}
