/*
 * Checks how the city-list file is obtained when MainActivity starts. A missing file is fetched
 * from the local TaxiServer, and a file that is present is replaced only when its version is older
 * than TaxiServer.CITY_VERSION. The file sits in the folder from FileUtil.getFolder and holds the
 * list DES-encrypted as hex text, with the version before the first #. VersionUpdate keeps the
 * parsed list in the static cityVersions, so the first test resets it before it checks that
 * nothing is read.
 */
package net.dorlevik.hefei.utils.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.dorlevik.hefei.MainActivity;
import net.dorlevik.hefei.utils.encrypt.Encrypt;
import net.dorlevik.toolkit.FileUtil;
import net.dorlevik.toolkit.FileUtils;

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
        // Before the start the list must not be readable, which shows that the delete took effect.
        assertFalse(VersionUpdate.getInstance().getCityList(true));

        Robolectric.buildActivity(MainActivity.class).setup();
        boolean read = false;
        // 400 polls of 50 ms give the download about 20 seconds, and each idle lets main-thread
        // callbacks run between reads.
        for (int i = 0; i < 400 && !read; i++) { // the download runs off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            read = VersionUpdate.getInstance().getCityList(true);
            Thread.sleep(50);
        }
        assertTrue(read);
        assertEquals(TaxiServer.CITY_VERSION, VersionUpdate.cityVersions.getVersion());
        CityDetailBean city = VersionUpdate.cityVersions.getCityDetailBeans().get(0);
        assertEquals("合肥", city.getName());
        // The city's ip and port, joined with a colon, must equal the hefei.server system
        // property.
        assertEquals(System.getProperty("hefei.server"), city.getIp() + ":" + city.getPort());
        assertEquals(4, city.getPoints().size());
        // The second point's x must be exactly 117.5f.
        assertEquals(117.5f, city.getPoints().get(1).x, 0f);
    }

    @Test
    public void presentCityFileIsDownloadedAgainOnlyWhenOutdated() throws Exception {
        TaxiServer.ensureStarted();
        // A list already at the current version must come back unchanged. A 1.0.1 list must be
        // overwritten by the server's list, which begins with the current version and the Hefei
        // entry.
        assertEquals(TaxiServer.CITY_VERSION + "#current", startWith(TaxiServer.CITY_VERSION + "#current"));
        assertTrue(startWith("1.0.1#old").startsWith(TaxiServer.CITY_VERSION + "#340100&合肥&"));
    }

    /** Starts the app with a city-list file holding the given list, waits for its check: the list it keeps. */
    private static String startWith(String list) throws Exception {
        // The encrypted list is written before the activity starts, so the check at start finds
        // it.
        File file = new File(FileUtil.getFolder(Paramater.FOLDER_NAME), Paramater.VERSION_NAME);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Encrypt.encryptDes(list).getBytes("UTF-8"));
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this latch counts
        // down the earlier check has finished. The wait is bounded at 20 seconds.
        final CountDownLatch checked = new CountDownLatch(1); // the check's task runs before this one
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                checked.countDown();
            }
        });
        assertTrue(checked.await(20, TimeUnit.SECONDS));
        // The file is read back, trimmed and decrypted, so the method returns the plain list.
        return Encrypt.decryptDes(new FileUtils().readFileSdcard(file.getAbsolutePath()).trim());
    }
}
