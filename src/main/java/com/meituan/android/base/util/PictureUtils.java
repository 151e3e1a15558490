/*
 * Saves a Bitmap as a JPEG into an appName folder under the public Pictures directory, then
 * broadcasts a media-scan request so gallery apps pick up the new file. Both saveBitmap overloads
 * follow the same steps: check external storage, build a timestamped file name, create the folder
 * if absent, compress at quality 90 and call scanMediaFile. They differ only in reporting through
 * a snackbar or a toast. isAppImageFile recognises names built by that scheme by checking the
 * appName_ prefix.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.sankuai.common.utils.StorageUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class PictureUtils {

	public static final String appName = "appgallery";
	/**
	 * albumDir is resolved once, when the class is first loaded.
	 */
	public static final String albumDir = Environment.getExternalStoragePublicDirectory(
		Environment.DIRECTORY_PICTURES).getPath() + File.separator + appName;
	public static final String imageSuffix = ".jpg";


	/**
	 * 由activity来调用, 拥有snackBar
	 */
	public static void saveBitmap(Activity activity,Bitmap bitmap){
		//检查是否有外部存储
		if(!StorageUtils.isExternalStorageAvailable()){
			new SnackbarBuilder(activity,"无法保存, 请检查是否已插入sd卡", -1).show();
			return;
		}
		// The name is appName, an underscore, the current epoch milliseconds in hex, then .jpg, so
		// 255 ms gives appgallery_ff.jpg. Two saves in the same millisecond share a name, and the
		// delete below then replaces the earlier file.
		String fileName = String.format("%s_%s%s", appName, Long.toHexString(new Date().getTime()), imageSuffix);
		File dirFile = new File(albumDir);
		if(!dirFile.exists()){
			dirFile = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES),appName);
			dirFile.mkdirs();
		}
		File file = new File(dirFile,fileName);
		if(file.exists())
			file.delete();

		// out stays null if opening the file fails, so the finally block only closes a stream that
		// was actually opened.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG,90,out);
			out.flush();
			scanMediaFile(file.getAbsolutePath(),activity);
			new SnackbarBuilder(activity,"图片保存成功", -1).show();
		}catch (Exception e){
			new SnackbarBuilder(activity,"图片保存失败", -1).show();
			e.printStackTrace();
		}finally {
			if(out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}

	/**
	 * 可以由activity和fragment调用, 用于刷新相册
	 * @param filePath 图片文件的路径
	 */
	public static void scanMediaFile(String filePath,Context context) {
		Uri uri = Uri.parse("file://" + filePath);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
	}

	/**
	 * 已经弃用
	 */
	@Deprecated
	public static void saveBitmap(Context context,Bitmap bitmap){

		//检查是否有外部存储
		if(!StorageUtils.isExternalStorageAvailable()){
			Toast.makeText(context, "无法保存, 请检查是否已插入sd卡", Toast.LENGTH_SHORT).show();
			return;
		}
		// Same naming and write steps as the snackbar overload above.
		String fileName = String.format("%s_%s%s",appName,Long.toHexString(new Date().getTime()),imageSuffix);
		File dirFile = new File(albumDir);
		if(!dirFile.exists()){
			dirFile = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES),appName);
			dirFile.mkdirs();
		}
		File file = new File(dirFile,fileName);
		if(file.exists())
			file.delete();

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG,90,out);
			out.flush();
			scanMediaFile(file.getAbsolutePath(),context);
			Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
		}catch (Exception e){
			Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}finally {
			if(out != null)
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
	}






	/**
	 * return true if file is legal defined by app
	 */
	public static boolean isAppImageFile(String appName,String fileName){
		boolean bRet = false;
		// Any other app name yields false.
		if(appName.equals(PictureUtils.appName)){
			// lastIndexOf gives -1 when there is no slash, so the whole name is kept;
			// "a/appgallery_1.jpg" becomes "appgallery_1.jpg".
			String partFileName = fileName.substring(fileName.lastIndexOf('/') + 1);
			return partFileName.startsWith(String.format("%s_", PictureUtils.appName));
		}

		return  bRet;
	}
}
