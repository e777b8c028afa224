package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void appName() {
        assertEquals("合肥打车", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        org.junit.Assert.assertTrue(System.getProperty("hefei.server").startsWith("127.0.0.1:"));
    }
}
