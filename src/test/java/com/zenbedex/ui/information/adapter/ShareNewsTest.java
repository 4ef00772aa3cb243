package com.zenbedex.ui.information.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.http.model.information.InfoResp;
import com.zenbedex.ui.FragmentMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** A news row's share button: WhatsApp gets the article's link as its intent; WeChat, not installed here, says so. */
@RunWith(RobolectricTestRunner.class)
public class ShareNewsTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(StandInServer.DEFAULT_PORT); // the port the app names, as services made by earlier tests keep it

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void aNewsLinkGoesToWhatsAppAndWeChatIsNotInstalled() throws Exception {
        FragmentMainActivity main = screens.open(FragmentMainActivity.class);
        // The row is built on the main activity so that the share dialog and any started intent
        // belong to that screen.
        StockMoveViewHolder row = new StockMoveViewHolder(new FrameLayout(main));
        row.bind(new InfoResp.InfoItemModel(7, "https://news.example/7", "stockmove", "Apex Devices unveils new line", "A new line",
                null, null, null, 0, null, false, null, null, null, null, 0, 0, null, null), 0);

        row.itemView.findViewById(R.id.share).performClick();
        // The share button opens a dialog; getLatestDialog returns that dialog so its WhatsApp
        // entry can be tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.what_app).performClick();
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The text itself is the failure message, so a failed check prints the whole text. Only
        // the ending is checked, because other text may come before the link.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://news.example/7"));

        // Share is tapped again to open a dialog for the second choice; getLatestDialog now
        // returns that newer dialog.
        row.itemView.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wx).performClick();
        // The toast can appear after the click returns, so the test polls until a toast exists
        // before it reads it.
        AppLogin.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("WeChat is not installed", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }
}
