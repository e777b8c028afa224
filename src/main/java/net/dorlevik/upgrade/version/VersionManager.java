/*
 * Checks whether a newer version description is available by downloading a remote properties file
 * to a temporary file and comparing its VERSION and TARGET entries with those of the local version
 * file. One shared instance holds the URL, both file locations and the downloader, and a single
 * Properties object is reused for each load. After a comparison, recoverVersionFile hands both
 * files to FileTools.recoverFile.
 */
package net.dorlevik.upgrade.version;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import net.dorlevik.upgrade.download.DownloadDesc;
import net.dorlevik.upgrade.download.Downloader;
import net.dorlevik.upgrade.tools.FileTools;

public class VersionManager {
    
    private final static String VERSION_TAG="VERSION";
    private final static String TARGET_TAG="TARGET";
    private final static String SIZE_TAG="SIZE";
    private Properties props=new Properties();
    
    private String versionFileURL;
    private File localVersionFile;
    private File localVersionTmpFile;
 
    private Downloader downloader;
    
    private static VersionManager instance;

    private VersionManager(String versionFileURL,File localVersionTmpFile,File localVersionFile,Downloader downloader) {
        this.versionFileURL=versionFileURL;
        this.localVersionFile=localVersionFile;
        this.localVersionTmpFile=localVersionTmpFile;
        this.downloader=downloader;
    }

    /**
     * Only the arguments of the first call are kept; later calls return the existing instance and
     * ignore theirs.
     */
    public static VersionManager getInstance(String versionFileURL,File localVersionTmpFile,File localVersionFile,Downloader downloader) {
        if (instance==null) {
            instance=new VersionManager(versionFileURL,localVersionTmpFile,localVersionFile,downloader);
        }
        return instance;
    }

    /**
     * 下载新的版本文件到临时文件，下载成功则与本地版本文件比较。
     * @throws Exception
     */
    public VersionDesc downAndCompareVersion() throws Exception {
      
        DownloadDesc dd=downloader.download(versionFileURL, localVersionTmpFile);
        VersionDesc vd=new VersionDesc();
        // A failed download skips the comparison and returns the VersionDesc created just above.
        if (dd.isSuccess()) {
            vd=readAndCompare(localVersionFile, localVersionTmpFile);
            vd.isVersionDown=true;
        }

       return vd;
    }

    public VersionDesc readAndCompare(File sourceVersionFile,File newVersionFile) throws Exception{
        VersionDesc vd=new VersionDesc();
        FileInputStream fis=null;
        
        try {
            fis=new FileInputStream(newVersionFile);
            
            props.load(fis);
            // A missing VERSION or TARGET entry makes getProperty return null and trim throw,
            // which the catch below prints and rethrows.
            vd.targetVersion=props.getProperty(VERSION_TAG).trim();
            vd.targetName=props.getProperty(TARGET_TAG).trim();
            vd.isVersionDown=true;
            if(sourceVersionFile.exists()){
            
                // Drops the downloaded file's entries so the local file is read into an empty
                // table.
                props.clear();
                fis.close();
                fis=new FileInputStream(sourceVersionFile);
                props.load(fis);
                String sourceVersion=props.getProperty(VERSION_TAG).trim();
                String sourceTargetName=props.getProperty(TARGET_TAG).trim();
                // fails on a missing or malformed SIZE entry
                Long.parseLong(props.getProperty(SIZE_TAG));
                // Both entries must match: local VERSION 1.2 against downloaded 1.3 gives false
                // even when TARGET is equal. Without a local file this field is left as
                // constructed.
                vd.isSameVersion=(sourceVersion.equals(vd.targetVersion) && sourceTargetName.equals(vd.targetName));
            }
            return vd;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (fis != null) {
                fis.close();
            }
        }

    }

    /**
     * Failures are printed and swallowed, so callers get no signal that the copy did not happen.
     */
    public void recoverVersionFile() {
        try {
            FileTools.recoverFile(localVersionTmpFile, localVersionFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
