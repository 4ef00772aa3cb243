/*
 * Checks that a new TimeWheel shows the current time, read back through getTime.
 */
package cn.belnorex.ui.core.wheel;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimeWheelTest {

    @Test
    public void newWheelShowsTheCurrentTimeThroughItsItemIndexes() throws Exception {
        // Rounded down to the whole second, because the shown time has only second precision;
        // 12.345 s becomes 12.000 s.
        long before = System.currentTimeMillis() / 1000 * 1000;
        TimeWheel wheel = new TimeWheel(RuntimeEnvironment.getApplication());
        long after = System.currentTimeMillis();

        // Parsed with Locale.ROOT so that digits and separators do not depend on the test
        // machine's locale.
        Date shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(wheel.getTime());
        assertTrue(wheel.getTime(), shown.getTime() >= before && shown.getTime() <= after);
    }
}
