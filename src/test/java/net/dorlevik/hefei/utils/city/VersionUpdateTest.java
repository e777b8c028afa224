package net.dorlevik.hefei.utils.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;

import net.dorlevik.hefei.MainActivity;
import net.dorlevik.toolkit.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.TaxiServer;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @Test
    public void missingCityFileIsFetchedAtStartAndItsCitiesRead() throws Exception {
        TaxiServer.ensureStarted();
        VersionUpdate.cityVersions = null; // as at a process start: no list read by an earlier test's MainActivity
        File file = new File(FileUtil.getFolder(Paramater.FOLDER_NAME), Paramater.VERSION_NAME);
        file.delete();
        assertFalse(VersionUpdate.getInstance().getCityList(true));

        Robolectric.buildActivity(MainActivity.class).setup();
        boolean read = false;
        for (int i = 0; i < 400 && !read; i++) { // the download runs off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            read = VersionUpdate.getInstance().getCityList(true);
            Thread.sleep(50);
        }
        assertTrue(read);
        assertEquals(TaxiServer.CITY_VERSION, VersionUpdate.cityVersions.getVersion());
        CityDetailBean city = VersionUpdate.cityVersions.getCityDetailBeans().get(0);
        assertEquals("合肥", city.getName());
        assertEquals(System.getProperty("hefei.server"), city.getIp() + ":" + city.getPort());
        assertEquals(4, city.getPoints().size());
        assertEquals(117.5f, city.getPoints().get(1).x, 0f);
    }
}
