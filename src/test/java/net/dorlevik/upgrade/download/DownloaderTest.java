/*
 * Runs a Downloader against the local TaxiServer with local version 0.9 and stops it while the
 * version answer is pending. The listener counts the asked latch down and returns false, the test
 * then calls shutdown, and it expects no finish callback within two seconds and no downloaded
 * file. Both directories are in a JUnit temporary folder, which is removed after the test.
 */
package net.dorlevik.upgrade.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.upgrade.listener.UpgradeListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.TaxiServer;

public class DownloaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void shutdownWhileAskingEndsWithoutDownload() throws Exception {
        TaxiServer.ensureStarted();
        final CountDownLatch asked = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        Downloader downloader = new Downloader(StaticValues.MASSESURL, "0.9", StaticValues.apkName);
        downloader.initDirs(dir.getRoot().getPath(), dir.getRoot().getPath());
        downloader.addTaskListener(new UpgradeListener() { // the user has not answered yet
            public boolean onVersionDown(String version, boolean whetherUpdate) {
                asked.countDown();
                return false;
            }

            public void onProgress(float percent) {
            }

            public boolean onUpgradeFinish(String description) {
                finished.countDown();
                return false;
            }
        });
        downloader.start();
        // The wait for the server's version to arrive is bounded at 20 seconds.
        assertTrue(asked.await(20, TimeUnit.SECONDS));
        downloader.shutdown();
        assertFalse(finished.await(2, TimeUnit.SECONDS));
        assertFalse(new File(downloader.getDownloadedFilePath()).exists());
    }
}
