package net.dorlevik.upgrade.listener;

/**
 * 升级过程的回调
 */
public interface UpgradeListener {

    /**
     * 版本文件下载并比较后调用；返回true才下载新版本，返回false时会被再次询问，直到返回true或下载器关闭。
     * @param version 服务器上的版本
     * @param whetherUpdate 是否需要更新
     */
    boolean onVersionDown(String version, boolean whetherUpdate);

    /** 下载进度，0到1 */
    void onProgress(float percent);

    /** 新版本下载完成 */
    boolean onUpgradeFinish(String description);
}
