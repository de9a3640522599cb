/*
 * Reads a random downloaded picture for a book and saves bitmaps to the device gallery. Below API
 * 29, saveImageToGallery writes a PNG into the external download folder and registers it with
 * MediaStore. From API 29 on, it hands off to addPictureToAlbum, which inserts a JPEG entry
 * through the content resolver.
 */
package com.ralbezo.core.booklib.utility;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtility {

    /*
        功能:随机获取一张图片
        逻辑:从已下载的图片中随机获取一张
     */
    public static Drawable GetRandomDownloadPic(Context context, String bookid) {
        Drawable myDrawable=null;
        try {
            // An empty path, a missing file or any exception leaves the result null.
            String picfile= FileUtility.getRandomDownloadPicPath(context,bookid);
            if(!picfile.equalsIgnoreCase("")){
                File f = new File(picfile);
                if(f.exists())
                   myDrawable = Drawable.createFromPath(picfile);
            }
        }
        catch(Exception e)
        {

        }
        return myDrawable;
    }

    //保存图片至图库
    public static boolean addPictureToAlbum(Context context,Bitmap bitmap,String savename) {
        // The save name is used as both display name and description; the result is false if
        // writing throws.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, savename);
        values.put(MediaStore.Images.Media.DESCRIPTION, savename);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // try-with-resources closes the output stream even when compress fails.
        try (OutputStream  outStream = context.getContentResolver().openOutputStream(uri)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean saveImageToGallery(Context context,Bitmap myBitmap,String savename ) {
        //判断手机版本 Android Q(api 29)及之后版本使用新API
        if(android.os.Build.VERSION.SDK_INT<29) {
            //方法一:直接保存在公共下载目录里
            String downloadPath =Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download";
            File appDir = new File(downloadPath);
            if (!appDir.exists()) {
                // mkdir creates only the final folder, so the storage root must already exist.
                appDir.mkdir();
            }

            File file = new File(appDir, savename);
            boolean flag = false;
            try {
                FileOutputStream fos = new FileOutputStream(file);
                flag = myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // Besides the file written above, insertImage adds an entry to MediaStore, and the
                // broadcast asks the media scanner to index the file.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath() , savename, null);
                Uri uri = Uri.fromFile(file);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // Returns the compress result, which is false if encoding failed; an IOException
            // returns false earlier.
            return flag ? true:false;
        }
        else {
            //方法⼆: 利⽤公开数据空间存储
            //公共照片⽬录
            return addPictureToAlbum(context,myBitmap,savename);
        }
    }
}
