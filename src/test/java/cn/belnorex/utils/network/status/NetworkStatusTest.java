/*
 * Checks, under Robolectric, how NetworkStatus and DeviceUtil read the active network. Each case
 * installs a NetworkInfo on the shadowed ConnectivityManager and then asserts the reported type
 * string or flag.
 */
package cn.belnorex.utils.network.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import cn.belnorex.utils.support.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a NetworkInfo whose detailed state follows state: CONNECTED stays CONNECTED, and
     * anything else becomes DISCONNECTED. It then makes that NetworkInfo the active network. Each
     * call replaces the previous one, so an assertion sees only the most recent setNetwork.
     */
    private void setNetwork(int type, int subtype, NetworkInfo.State state) {
        // The fourth argument marks the network available in every case, including the
        // disconnected one used in the second test.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                        ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, true, state);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void diagnosisShowsTheKindOfNetwork() {
        // Wi-Fi carries no mobile subtype here, so 0 is passed and the type alone is expected to
        // give "wifi".
        setNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED);
        assertEquals("wifi", NetworkStatus.INSTANCE.getNetworkType(context));
        assertTrue(DeviceUtil.isWifiConnected(context));

        // For mobile networks the subtype decides the generation: LTE is expected as "4G", HSPA as
        // "3G" and EDGE as "2G".
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED);
        assertEquals("4G", NetworkStatus.INSTANCE.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, NetworkInfo.State.CONNECTED);
        assertEquals("3G", NetworkStatus.INSTANCE.getNetworkType(context));
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, NetworkInfo.State.CONNECTED);
        assertEquals("2G", NetworkStatus.INSTANCE.getNetworkType(context));
    }

    @Test
    public void disconnectedNetworkCountsAsNone() {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED);
        assertFalse(DeviceUtil.isNetworkAvailable(context));
        // With the only network disconnected, the numeric type is expected to fall to -1 and the
        // string type to "Unknown".
        assertEquals(-1, DeviceUtil.getNetworkType(context));
        assertEquals("Unknown", NetworkStatus.INSTANCE.getNetworkType(context));

        // A null active network is a separate case from a disconnected one and must also give
        // "Unknown" without an exception.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(DeviceUtil.isNetworkConnected(context));
        assertEquals("Unknown", NetworkStatus.INSTANCE.getNetworkType(context));
    }
}
