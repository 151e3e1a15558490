package com.sankuai.waimai.alita.core.base.net;

/**
 * The envelope of an Alita server answer (AlitaDataDownloadApi.downloadFile); the type only:
 * nothing in the tree reads the answer yet.
 */
public class AlitaResponse<T> {
}
