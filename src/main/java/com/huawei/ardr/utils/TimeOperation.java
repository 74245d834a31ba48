/*
 * Stores one string in a file named "time" in the app's internal files directory. saveTime
 * replaces the file's content with the value's UTF-8 bytes, and read returns the whole file
 * decoded as UTF-8. Errors in either method are printed and swallowed. saveTime is synchronized on
 * the class but read is not, so a read can run during a write.
 */
package com.huawei.ardr.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * 读写应用目录下的时间文件
 */

public class TimeOperation {
    /*将时间写入应用目录下的 time 文件*/
    public static synchronized void saveTime(Context context, String value){
        OutputStream fos = null;
        try {
            // FileOutputStream opened without append truncates the file, so each save replaces the
            // previous value.
            fos = new FileOutputStream(context.getFilesDir().getPath() + "/time");
            fos.write(value.getBytes("utf-8"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if (fos!=null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Returns null when the file does not exist or reading throws before decoding.
     */
    public static String read(Context context){
        String value = null;
        InputStream fis = null;
        ByteArrayOutputStream bos = null;
        File f = new File(context.getFilesDir().getPath()+"/time");
        if(f.exists()){
            try {
                fis = new FileInputStream(f);
                bos = new ByteArrayOutputStream();
                byte[] buff = new byte[1024];
                int len = 0;
                // Copies in 1024-byte chunks until read returns -1, so a file of any length is
                // read whole; a 2500-byte file arrives as 1024, 1024 and 452 bytes.
                while((len=fis.read(buff))!=-1){
                    bos.write(buff, 0, len);
                }
                // Decoding only after all bytes are gathered keeps a multibyte character split
                // across two chunks intact.
                value = new String(bos.toByteArray(),"utf-8");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally{
                if(bos!=null){
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fis!=null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return value;
    }

}
