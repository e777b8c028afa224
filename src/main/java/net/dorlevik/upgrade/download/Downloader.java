/*
 * Runs an app upgrade on a daemon thread: start launches upgrade, which gets the version file
 * lying next to the package URL through VersionManager, asks the listener whether to go on,
 * downloads the package to a temp file with progress reports, copies it into the target directory
 * and lets VersionManager install the new version file. initDirs and addTaskListener must be
 * called before start, as upgrade reads tmpDir, targetDir and listener. shutdown sets a volatile
 * flag checked between steps and between chunks, and interrupts the thread to end a sleep.
 */
package net.dorlevik.upgrade.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dorlevik.upgrade.listener.UpgradeListener;
import net.dorlevik.upgrade.tools.FileTools;
import net.dorlevik.upgrade.version.VersionDesc;
import net.dorlevik.upgrade.version.VersionManager;

/**
 * 在自己的线程中下载新包旁边的版本文件，与当前版本比较，经监听器确认后下载新包。
 */
public class Downloader {

    /** 版本文件，放在新包旁边 */
    private final static String VERSION_FILE = "version.properties";
    /**
     * Pause in milliseconds between repeated onVersionDown questions.
     */
    private final static long ASK_INTERVAL = 500;

    private String apkUrl;
    private String currentVersionName;
    private String apkFileName;
    private File tmpDir;
    private File targetDir;
    private UpgradeListener listener;
    private Thread thread;
    /**
     * volatile because the caller's thread sets it while the download thread reads it.
     */
    private volatile boolean shutdown = false;

    public Downloader(String apkUrl, String currentVersionName, String apkFileName) {
        this.apkUrl = apkUrl;
        this.currentVersionName = currentVersionName;
        this.apkFileName = apkFileName;
    }

    public void initDirs(String tmpDir, String targetDir) {
        this.tmpDir = new File(tmpDir);
        this.targetDir = new File(targetDir);
        this.tmpDir.mkdirs();
        this.targetDir.mkdirs();
    }

    public void addTaskListener(UpgradeListener listener) {
        this.listener = listener;
    }

    /**
     * synchronized with shutdown, so shutdown sees thread fully assigned; each call starts a new
     * thread and overwrites the field.
     */
    public synchronized void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                upgrade();
            }
        }, "Downloader");
        // Daemon, so a running download does not keep the JVM alive at exit.
        thread.setDaemon(true);
        thread.start();
    }

    public synchronized void shutdown() {
        shutdown = true;
        // Skips the interrupt when shutdown is called from inside a listener callback on the
        // download thread itself.
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    public String getDownloadedFilePath() {
        // Where upgrade puts the finished package; meaningful only after initDirs.
        return new File(targetDir, apkFileName).getAbsolutePath();
    }

    private void upgrade() {
        try {
            // lastIndexOf('/') + 1 keeps the slash: for .../app/a.apk the result is
            // .../app/version.properties.
            String versionFileURL = apkUrl.substring(0, apkUrl.lastIndexOf('/') + 1) + VERSION_FILE;
            // Two local paths are given: a .tmp in tmpDir and the kept copy in targetDir;
            // recoverVersionFile below is only reached after the package has been copied.
            VersionManager vm = VersionManager.getInstance(versionFileURL,
                    new File(tmpDir, VERSION_FILE + ".tmp"), new File(targetDir, VERSION_FILE), this);
            VersionDesc vd = vm.downAndCompareVersion();
            // Without a downloaded version file the run ends with no listener call at all.
            if (!vd.isVersionDown) {
                return;
            }
            // True when the server VERSION differs from currentVersionName; equal names still
            // produce a question, with whetherUpdate false.
            boolean whetherUpdate = !vd.targetVersion.equals(currentVersionName);
            // the listener may answer later (a dialog): ask again until it says yes or we are shut down
            while (!listener.onVersionDown(vd.targetVersion, whetherUpdate)) {
                // With whetherUpdate false one false answer ends the run; otherwise the listener
                // is asked again every ASK_INTERVAL ms until it says yes or shutdown is set.
                if (!whetherUpdate || shutdown) {
                    return;
                }
                // An interrupt from shutdown ends this sleep with InterruptedException, caught
                // below.
                Thread.sleep(ASK_INTERVAL);
            }
            File tmpFile = new File(tmpDir, apkFileName + ".tmp");
            // Progress on, so shutdown is checked per chunk; a shutdown after the last chunk still
            // stops the copy here.
            if (fetch(apkUrl, tmpFile, true).isSuccess() && !shutdown) {
                // Copy first, then delete, so the target is only written from a download that
                // reported success.
                FileTools.recoverFile(tmpFile, new File(getDownloadedFilePath()));
                tmpFile.delete();
                // The version file is replaced last, after the package is in place.
                vm.recoverVersionFile();
                listener.onUpgradeFinish(vd.targetName);
            }
        } catch (InterruptedException e) {
            // shut down while waiting for the answer
        } catch (Exception e) {
            // Any other failure (network, file or listener) ends the run with a printed trace and
            // no finish callback.
            e.printStackTrace();
        }
    }

    /**
     * 下载url到target
     */
    public DownloadDesc download(String url, File target) throws Exception {
        // withProgress false: no listener calls and no shutdown checks, so this works before
        // addTaskListener.
        return fetch(url, target, false);
    }

    private DownloadDesc fetch(String url, File target, boolean withProgress) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 10 seconds to connect and 10 seconds for each read.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            // Any code other than 200 fails before the target file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new DownloadDesc(false);
            }
            // -1 when the server sends no length.
            long size = conn.getContentLength();
            long read = 0;
            // Parent directories are created so the FileOutputStream can open target.
            target.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Checked before each write, so a shutdown leaves a partial file behind.
                    if (withProgress && shutdown) {
                        return new DownloadDesc(false);
                    }
                    out.write(buffer, 0, n);
                    read += n;
                    if (withProgress && size > 0) {
                        // Example: 4096 of 16384 bytes gives 0.25; skipped when the length is
                        // unknown.
                        listener.onProgress((float) read / size);
                    }
                }
            }
            // An unknown length counts as success; a known length must match exactly, so a cut-off
            // body fails.
            return new DownloadDesc(size < 0 || read == size);
        } finally {
            // Runs on every path, the early returns included.
            conn.disconnect();
        }
    }
}
