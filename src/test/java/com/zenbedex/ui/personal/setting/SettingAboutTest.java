/*
 * Opens the About settings screen, taps its agreements row as a finger would, and takes the intent
 * that the tap started. It then opens the signing screen from that intent and checks its title and
 * button text against string resources.
 */
package com.zenbedex.ui.personal.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.zenbedex.AppLogin;
import com.zenbedex.OpenScreens;
import com.zenbedex.R;
import com.zenbedex.ui.protocol.ProtocolSignActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** About: a tap on its agreements row opens the signing screen of the login agreements, the first one titled. */
@RunWith(RobolectricTestRunner.class)
public class SettingAboutTest {

    @Rule
    public final OpenScreens screens = new OpenScreens();

    @Test
    public void theAgreementsRowOpensTheSigningOfTheLoginAgreements() {
        SettingAboutActivity about = screens.open(SettingAboutActivity.class);
        AppLogin.fingerTap(about.findViewById(R.id.settlement_layout)); // a row of no height takes no tap

        // AppLogin.next returns the intent the About screen started, and its component must name
        // the signing screen before the same intent is used to open it.
        Intent started = AppLogin.next(about);
        assertEquals(ProtocolSignActivity.class.getName(), started.getComponent().getClassName());
        ProtocolSignActivity signing = screens.open(ProtocolSignActivity.class, started);
        // Idling lets the signing screen finish the setup that fills its title and button before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(signing.getString(R.string.login_agreement_statement),
                ((TextView) signing.findViewById(R.id.center_title)).getText().toString());
        assertEquals(signing.getString(R.string.trade_protocol_read_next),
                ((Button) signing.findViewById(R.id.btn_protocol_sign)).getText().toString());
    }
}
