package com.sankuai.waimai.alita.core.datadownload.net;

/**
 * The data of an edge feature fetch (AlitaDataDownloadApi.downloadFile); the type only: nothing
 * in the tree reads the answer yet.
 */
public class DataDownloadResult {
}
