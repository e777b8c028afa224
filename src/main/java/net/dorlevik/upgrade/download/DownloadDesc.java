/*
 * Immutable flag that fetch returns: false for a non-200 reply, a cancel or a short body.
 */
package net.dorlevik.upgrade.download;

/**
 * 一次下载的结果
 */
public class DownloadDesc {
    private final boolean success;

    public DownloadDesc(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
