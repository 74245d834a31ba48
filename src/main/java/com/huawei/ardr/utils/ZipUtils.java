/*
 * Packs a single file, or the contents of a directory, into a new zip archive at the destination
 * path, replacing any existing file there. zip opens the output stream and walks the top level,
 * while zipFileOrDirectory recurses into subdirectories, builds each entry name from the folders
 * passed through, and copies file bytes in 4096-byte chunks. Empty directories yield no entries,
 * since only files create one. I/O errors are printed and rethrown, and failures while closing
 * streams are only printed.
 */
package com.huawei.ardr.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    public static void zip(String src, String dest) throws IOException {
        ZipOutputStream out = null;
        LogUtil.i("dest:"+dest);
        LogUtil.i("src:"+src);
        File outFile = new File(dest);
        if(outFile.exists()){
            outFile.delete();
        }
        File fileOrDirectory = new File(src);
        try {
            out = new ZipOutputStream(new FileOutputStream(outFile));
            // Top-level items get no prefix, so a directory holding b.txt and sub/c.txt yields
            // "b.txt" and "sub/c.txt", without the source folder's own name.
            if (fileOrDirectory.isFile()){
                zipFileOrDirectory(out, fileOrDirectory, "");
            }else {
                // listFiles returns null when src can't be listed, for example when it doesn't
                // exist, and then nothing is added.
                File[] entries = fileOrDirectory.listFiles();
                if(entries != null){
                    for (int i = 0;i < entries.length;i++) {
                        zipFileOrDirectory(out, entries[i], "");
                    }
                }
            }
        }catch (IOException e){
            e.printStackTrace();
            throw e;
        }finally {
            if(out!=null) {
                try {
                    // Closing finishes the archive by writing its central directory; a failure
                    // here is only printed.
                    out.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

    }

    // 递归函数，用于压缩所有文件
    private static void zipFileOrDirectory(ZipOutputStream out, File fileOrDirectory, String curPath) throws IOException {
        FileInputStream in = null;
        try {
            if (fileOrDirectory.isDirectory()) {
                File[] entries = fileOrDirectory.listFiles();
                if (entries != null) {
                    for (int i = 0; i < entries.length; i++) {
                        // Each child's prefix is extended with this directory's name and a slash.
                        zipFileOrDirectory(out, entries[i], curPath +
                                fileOrDirectory.getName()+"/");
                    }
                }
            }else {
                int bytes_read;
                final int BUFFER = 4096;
                byte[] data = new byte[BUFFER];
                in = new FileInputStream(fileOrDirectory);
                ZipEntry entry = new ZipEntry(curPath +
                        fileOrDirectory.getName());
                // Each file gets one entry named prefix plus file name, and closeEntry ends it
                // before the next putNextEntry.
                out.putNextEntry(entry);
                while ( ( bytes_read = in.read(data) ) != -1 )
                    out.write(data, 0, bytes_read);
                out.closeEntry();
            }
        }catch(IOException e){
            e.printStackTrace();
            throw e;
        }finally {
            // The input file is closed even when copying fails, so each handle is released before
            // the exception propagates.
            if(in != null){
                try {
                    in.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }
}
