package net.dorlevik.upgrade.version;

/**
 * 版本文件的比较结果
 */
public class VersionDesc {
    /** 服务器版本文件中的VERSION */
    public String targetVersion;
    /** 服务器版本文件中的TARGET */
    public String targetName;
    /** 版本文件是否已下载 */
    public boolean isVersionDown;
    /** 与本地版本文件的VERSION和TARGET都相同 */
    public boolean isSameVersion;
}
