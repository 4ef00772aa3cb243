/*
 * Checks the import-from-screenshot flow from start to finish on the watchlist. The test draws a
 * PNG with three text lines and opens the recognition entrance. It chooses the album, accepts the
 * permission dialog and returns the file as the picker's result. It then opens the photo screen
 * from the intent the entrance starts, and polls until the recognised rows appear. One tap on
 * import must leave exactly the two stock marks in the singleton watchlist, which is emptied
 * before and after the test so counts from other tests cannot leak in.
 */
package com.zenbedex.ui.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.StandInBackend;
import com.zenbedex.middleware.manager.PortfolioManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Import from a screenshot: a picture of two stocks and a line that is no stock goes from the picker to the
 * stand-in's OCR (tesseract), the two stocks are offered, and one tap adds them to the watchlist.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotImportTest {

    @Rule
    public final StandInBackend backend = new StandInBackend(0);

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void emptyWatchlist() {
        // The PortfolioManager singleton outlives the test, so the two imported stocks are removed
        // here even when an assertion has failed.
        PortfolioManager.getInstance().clear();
    }

    @Test
    public void theStocksOnAScreenshotJoinTheWatchlist() throws Exception {
        // Emptied first as well, so the count of 2 checked at the end comes only from this import.
        PortfolioManager.getInstance().clear();
        File shot = folder.newFile("watchlist.png");
        // 720 by 260 leaves room for three 36-point lines whose baselines fall at 60, 135 and 210.
        BufferedImage img = new BufferedImage(720, 260, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 720, 260);
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
        String[] lines = {"Harbour Tech 00700", "Apex Devices AAPX", "Lunch at noon today"};
        // Baseline y is 60 + i * 75: 60, 135 and 210 for the three lines, all at x = 30.
        for (int i = 0; i < lines.length; i++) g.drawString(lines[i], 30, 60 + i * 75);
        ImageIO.write(img, "png", shot);

        // a device has an id; Robolectric's has none
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        RecognitionEntranceActivity entrance = screens.open(RecognitionEntranceActivity.class);
        entrance.findViewById(R.id.tv_choose_from_photo_album).performClick();
        // the photo permission tip comes first
        View allow = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entrance.getString(R.string.allow));
        allow.performClick();
        // Taking the next activity started for result pops the picker intent; its action shows the
        // album choice asked for content.
        Intent pick = shadowOf(entrance).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The file's URI comes back as the picked data, as the picker would return it after a real
        // choice.
        shadowOf(entrance).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));

        // After the result the entrance starts the photo screen, and that started intent is what
        // opens it here.
        PhotoRecognitionActivity photo = screens.open(PhotoRecognitionActivity.class, shadowOf(entrance).getNextStartedActivity());
        // Recognition finishes later than the screen opens, so the count is polled; 2 also proves
        // the third line was not offered as a stock.
        assertTrue(await(() -> photo.getAdapter().getItemCount() == 2));
        View list = photo.findViewById(R.id.recycler_view);
        assertTrue(find(list, "00700") != null && find(list, "AAPX") != null);
        TextView button = photo.findViewById(R.id.import_with_one_button);
        // The label is the import string followed by the selected count in brackets, "(2)" when
        // both rows stay selected.
        assertEquals(photo.getString(R.string.import_selected_with_one_button) + "(2)", button.getText().toString());
        button.performClick();
        // Waiting for the screen to finish lets the import complete before the watchlist is
        // counted.
        assertTrue(await(photo::isFinishing));
        assertEquals(2, PortfolioManager.getInstance().getStockCount());
        // Each mark is the market prefix joined to the code, for example hk plus 00700 gives
        // hk00700.
        assertTrue(PortfolioManager.getInstance().containsStock("hk00700") && PortfolioManager.getInstance().containsStock("usAAPX"));
    }

    /**
     * Up to 300 rounds, each running pending main-looper work and then sleeping 50 ms, so about 15
     * seconds at most. It returns the last check, giving false on timeout rather than throwing.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given one, or
     * null. "00700" therefore does not match a longer text that contains it.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
