package com.sankuai.xm.file.transfer.download;

/**
 * 基础的下载过程主要步骤
 *
 */
public interface BasicDownloadSteps {
    /**
     * remove cache
     * 移除产生的中间文件
     *
     * @return boolean
     */
    boolean removeCache();


    /**
     * download file
     * 下载文件内容
     *
     * @return boolean
     */
    boolean downloadFile();

    /**
     * finish download
     * 结束下载，进行收尾工作：文件重命名
     *
     * @return boolean
     */
    boolean finishDownload();

    /**
     * prepare
     * 下载任务初始化。
     *
     * @return boolean
     */
    boolean prepare();

    /**
     * check file length
     * 文件长度检查，检查长度为文件尺寸合法性检查。
     */
    boolean checkFileLength();
}
