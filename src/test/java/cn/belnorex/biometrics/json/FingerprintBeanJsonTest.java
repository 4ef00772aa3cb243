package cn.belnorex.biometrics.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;

import cn.belnorex.biometrics.bean.FingerprintBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FingerprintBeanJsonTest {

    @Test
    public void jsonRoundTripKeepsEveryFieldAndOmitsNulls() {
        FingerprintBean bean = new FingerprintBean(7L, 42L, 3L, "Right thumb");
        assertEquals(bean, JsonUtils.fromJson(JsonUtils.toJson(bean), FingerprintBean.class));

        String unnamed = JsonUtils.toJson(new FingerprintBean(1L, 2L, 3L, null));
        assertFalse(unnamed.contains("name"));
        assertEquals(new FingerprintBean(1L, 2L, 3L, null), JsonUtils.fromJson(unnamed, FingerprintBean.class));
    }

    @Test
    public void parcelRoundTripKeepsFieldOrder() {
        FingerprintBean bean = new FingerprintBean(1L, 2L, 3L, "Index");
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(bean, FingerprintBean.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
