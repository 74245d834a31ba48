/*
 * Keeps the app's on-device folder paths in one shared instance. initFileDir reads the local and
 * download folder paths from AppConfigManager and creates any that are missing; it must run before
 * checkFile, which lists both folders through the File objects it sets. start3DTesting derives a
 * capture folder under the local folder plus two sibling paths, and createTestFile writes into
 * that folder, so it must run after start3DTesting. deleteFile removes one path if it exists.
 */
package com.huawei.ardr.manager;

import android.os.Environment;

import com.huawei.ardr.utils.DateUtils;
import com.huawei.ardr.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {
    /**
     * 手机本地文件夹
     */
    String localFilePath;

    /**
     * 下载文件夹
     */
    String downloadFilePath;

    /**
     * 手机本地3D文件夹
     */
    String local3DUnZipPath;
    String local3DZipPath;
    String local3DDirPath;

    /**
     * 文件夹
     */
    File localFile;
    File downloadFile;
    File local3DZipFile;
    File local3DDir;

    /**
     * Lazily created by newInstance; every caller shares this one object and the paths it holds.
     */
    private static FileManager manager = null;

    /**
     * Synchronized on the class so two threads calling at once cannot each build a separate
     * instance.
     */
    public static synchronized FileManager newInstance() {
        if(manager == null){
            LogUtil.i("manager== null");
            manager = new FileManager();
        }
        else{
            LogUtil.i("manager!= null");
        }
        return manager;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public String getDownloadFilePath() {
        return downloadFilePath;
    }

    public String getLocal3DUnZipPath() {
        return local3DUnZipPath;
    }

    public String getLocal3DDirPath() {
        return local3DDirPath;
    }

    public String getLocal3DZipPath() {
        return local3DZipPath;
    }

    /**
     * 初始化文件路径
     */
    public void initFileDir() {
        localFilePath = AppConfigManager.getLocalPath();
        downloadFilePath = AppConfigManager.getDownloadPath();
        localFile = new File(localFilePath);
        downloadFile = new File(downloadFilePath);
        if (!localFile.exists()) {
            localFile.mkdirs();
        }
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
    }

    /**
     * 在本地文件夹和下载文件夹中查找文件，找到则返回其路径，否则返回空字符串
     */
    public String checkFile(String key) {
        File[] localTmp = localFile.listFiles();
        File[] downloadTmp = downloadFile.listFiles();
        // The match is by exact string, so it only succeeds when localFilePath is absolute with no
        // trailing slash; for example "/a/b" and key "k.zip" match the child whose absolute path
        // is "/a/b/k.zip".
        String path = localFilePath + "/" + key;
        for (File file : localTmp) {
            if (path.equals(file.getAbsolutePath())) {
                return path;
            }
        }
        // The download folder's File is concatenated here, and its toString gives its path, so
        // this builds the same form of string for the second folder.
        path = downloadFile + "/" + key;
        for (File file : downloadTmp) {
            if (path.equals(file.getAbsolutePath())) {
                return path;
            }
        }
        // An empty string means the key was found in neither folder.
        return "";
    }

    /**
     * 开始3D拍摄后，创建对应文件夹
     */
    public void start3DTesting() {
        // For example, if DateUtils.getFilename() returns "X", the three paths are local/X,
        // local/X.zip and local/Xzip; the last has no dot before "zip".
        local3DDirPath = localFilePath + "/" + DateUtils.getFilename();
        local3DZipPath = local3DDirPath + ".zip";
        local3DUnZipPath = local3DDirPath + "zip";
        LogUtil.i("create3DFile():file3DPath: " + local3DDirPath);
        local3DDir = new File(local3DDirPath);
        if (!local3DDir.exists()) {
            boolean isCreate = local3DDir.mkdirs();
            LogUtil.i("file.mkdirs():" + isCreate);
        } else {
            LogUtil.i("file.exists()");
        }
    }

    /**
     * 创建一个测试文件
     * @param name 文件名（不含扩展名）
     */
    public void createTestFile(String name) {
        // Nothing is written unless external storage reports as mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String fileName3D = local3DDir + "/" + name + ".txt";
            File file3D = new File(fileName3D);
            LogUtil.i("path: " + fileName3D);
            // The old file is removed so the new one holds only this write.
            if (file3D.exists()) {
                file3D.delete();
            }
            try {
                file3D.createNewFile();
                FileOutputStream output = new FileOutputStream(fileName3D);
                byte[] content3D = "你好啊，今天天气不错！".getBytes();
                try {
                    output.write(content3D);
                } finally {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除文件
     */
    public void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }
}
