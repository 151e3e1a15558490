package com.sankuai.xm.file.transfer.download;

/**
 * file download step
 *
 */
public interface DownloadSteps {

    /**
     * prerequisites
     * 文件下载之前的预处理工作
     *
     * @return boolean
     */
    boolean prerequisites();

    /**
     * remove cache
     * 移除文件下载产生的中间文件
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
     * 结束下载，进行收尾工作。比如文件重命名
     *
     * @return boolean
     */
    boolean finishDownload();

    /**
     * prepare
     * 前期操作，执行下载文件前的一些准备操作。
     *
     * @return boolean
     */
    boolean prepare();

    /**
     * check file length
     * 检查下载的长度和真实文件的长度
     */
    boolean checkFileLength();
}
