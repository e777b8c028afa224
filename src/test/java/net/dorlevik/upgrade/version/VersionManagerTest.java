/*
 * Compares the version file served by the local TaxiServer with a local copy through
 * VersionManager. The first download must report the served version and APK name and, with no
 * local file yet, a mismatch. recoverVersionFile must then make them match, and a hand-written
 * local file with VERSION=0.9 must mismatch again.
 */
package net.dorlevik.upgrade.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.dorlevik.hefei.StaticValues;
import net.dorlevik.upgrade.download.Downloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.TaxiServer;

public class VersionManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void reportsTheServedVersionAndWhetherItMatchesTheLocalFile() throws Exception {
        TaxiServer.ensureStarted();
        Field instance = VersionManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance by reflection makes getInstance build a new manager
        // with this test's temporary files.
        instance.set(null, null); // the singleton keeps the files of its first caller
        // The version file is served next to the APK, so the APK name in the download URL is
        // swapped for version.properties.
        String url = StaticValues.MASSESURL.replace(StaticValues.apkName, "version.properties");
        File local = new File(dir.getRoot(), "version");
        VersionManager vm = VersionManager.getInstance(url, new File(dir.getRoot(), "version.tmp"), local,
                new Downloader(StaticValues.MASSESURL, "1.0", StaticValues.apkName));

        VersionDesc vd = vm.downAndCompareVersion();
        assertTrue(vd.isVersionDown);
        // The expected version follows standin.version when that property is set, and is 1.0
        // otherwise.
        assertEquals(System.getProperty("standin.version", "1.0"), vd.targetVersion);
        assertEquals(StaticValues.apkName, vd.targetName);
        assertFalse(vd.isSameVersion);

        vm.recoverVersionFile();
        assertTrue(vm.downAndCompareVersion().isSameVersion);

        // The local file keeps the same target but an older VERSION than the one served, so the
        // comparison must report a difference.
        Files.write(local.toPath(), ("VERSION=0.9\nTARGET=" + StaticValues.apkName + "\nSIZE=1\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        assertFalse(vm.downAndCompareVersion().isSameVersion);
    }
}
