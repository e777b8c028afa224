/*
 * Checks that Robolectric builds the manifest's application class and that its onCreate runs to
 * the end: a preferences object exists and the locale is simplified Chinese.
 */
package net.dorlevik.hefei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts from the manifest, with Bugly, the Baidu map SDK and iFlytek. */
@RunWith(RobolectricTestRunner.class)
public class EasyApplicationTest {
    @Test
    public void startsWithItsSdks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof EasyApplication);
        EasyApplication app = (EasyApplication) RuntimeEnvironment.getApplication();
        // onCreate ran past Bugly, SDKInitializer and SpeechUtility to its last steps
        assertNotNull(app.getmPrefs());
        // The locale is read from the resources' configuration, so this check fails if onCreate
        // stopped before updating it.
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
    }
}
