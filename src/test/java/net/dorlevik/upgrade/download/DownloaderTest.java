package net.dorlevik.upgrade.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.upgrade.listener.UpgradeListener;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.TaxiServer;

public class DownloaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Says no until asked {@code noes + 1} times; records what it is told. */
    static class Listener implements UpgradeListener {
        final List<Object> told = new CopyOnWriteArrayList<Object>();
        final CountDownLatch finished = new CountDownLatch(1);
        int noes;

        Listener(int noes) {
            this.noes = noes;
        }

        public boolean onVersionDown(String version, boolean whetherUpdate) {
            told.add(version + " " + whetherUpdate);
            return noes-- <= 0;
        }

        public void onProgress(float percent) {
            told.add(percent);
        }

        public boolean onUpgradeFinish(String description) {
            finished.countDown();
            return false;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        TaxiServer.ensureStarted();
    }

    private Downloader start(Listener listener) {
        Downloader downloader = new Downloader(StaticValues.MASSESURL, "0.9", StaticValues.apkName);
        downloader.initDirs(dir.getRoot().getPath(), dir.getRoot().getPath());
        downloader.addTaskListener(listener);
        downloader.start();
        return downloader;
    }

    @Test
    public void asksAgainUntilYesThenDownloadsWithProgress() throws Exception {
        Listener listener = new Listener(2);
        Downloader downloader = start(listener);
        assertTrue(listener.finished.await(20, TimeUnit.SECONDS));
        String asked = System.getProperty("standin.version", "1.0") + " true";
        assertEquals(asked, listener.told.get(0));
        assertEquals(asked, listener.told.get(2));
        assertEquals(1f, listener.told.get(listener.told.size() - 1));
        try (InputStream served = new URL(StaticValues.MASSESURL).openStream()) {
            assertArrayEquals(served.readAllBytes(),
                    Files.readAllBytes(new File(downloader.getDownloadedFilePath()).toPath()));
        }
    }

    @Test
    public void shutdownWhileAskingEndsWithoutDownload() throws Exception {
        Listener listener = new Listener(Integer.MAX_VALUE);
        Downloader downloader = start(listener);
        long end = System.currentTimeMillis() + 20000;
        while (listener.told.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        downloader.shutdown();
        assertFalse(listener.finished.await(2, TimeUnit.SECONDS));
        assertFalse(new File(downloader.getDownloadedFilePath()).exists());
    }
}
