/*
 * Builds every server and local path the app uses. getServerAddress reads the address anew on each
 * call and makes sure it ends with a slash. api adds the ardr/ prefix for service endpoints, while
 * image, page and apk paths sit directly under the address. Local paths live under the app's files
 * directory.
 */
package com.huawei.ardr.manager;

import android.text.TextUtils;

import com.huawei.ardr.ArApplication;
import com.huawei.ardr.R;
import com.huawei.ardr.utils.PreferenceUtil;

/**
 * 服务器地址与路径配置
 * Every URL is built on one server address. It is read from the setting "serverAddress" in the
 * "ardrConfig" preferences, and falls back to the string resource server_address.
 */
public final class AppConfigManager {
    /**
     * WebView load timeout in milliseconds.
     */
    public static final long outTime = 15 * 1000;

    private AppConfigManager() {
    }

    // 服务器地址，以"/"结尾
    public static String getServerAddress() {
        ArApplication app = ArApplication.getInstance();
        String address = PreferenceUtil.getValue(app, "ardrConfig", "serverAddress", "");
        // TextUtils.isEmpty treats null as empty too, so a null setting also falls back to the
        // resource.
        if (TextUtils.isEmpty(address)) {
            address = app.getString(R.string.server_address);
        }
        // Normalises the trailing slash: a stored value ab becomes ab/, and ab/ stays as is, so
        // callers can append paths directly.
        return address.endsWith("/") ? address : address + "/";
    }

    private static String api(String path) {
        // Reads the address on each call, so a changed setting affects the next URL built; address
        // S/ and path banner/list give S/ardr/banner/list.
        return getServerAddress() + "ardr/" + path;
    }

    // 图片路径，图片名直接拼接在后面
    public static String getImagePath() {
        return getServerAddress() + "images/";
    }

    public static String getBitmapUrl(String img) {
        // img is appended as given, with no separator added.
        return getImagePath() + img;
    }

    // 绘本页面，绘本id直接拼接在后面
    public static String getPIcPath() {
        return getServerAddress() + "pages/book?id=";
    }

    // 儿歌页面，儿歌id直接拼接在后面
    public static String getSongsPath() {
        return getServerAddress() + "pages/song?id=";
    }

    // 安装包下载地址，downloadUrl拼接在后面
    public static String getUpdateAddress() {
        return getServerAddress() + "apk/";
    }

    public static String getLocalPath() {
        // Unlike the server paths, these two have no trailing slash, so callers add a separator
        // before file names.
        return ArApplication.getInstance().getFilesDir().getPath() + "/local";
    }

    public static String getDownloadPath() {
        return ArApplication.getInstance().getFilesDir().getPath() + "/download";
    }

    /**
     * Each endpoint getter below is a plain api call, so all share the ardr/ prefix and the
     * current server address.
     */
    public static String getArClassList() {
        return api("arClass/list");
    }

    public static String getArExampleList() {
        return api("arExample/list");
    }

    public static String getBannerList() {
        return api("banner/list");
    }

    public static String getCheckVersion() {
        return api("version/check");
    }

    public static String getCommendationList() {
        return api("commendation/list");
    }

    public static String getSubjectList() {
        return api("subject/list");
    }

    public static String savenAswerrecord() {
        return api("subject/answer");
    }

    public static String getHuabi() {
        return api("huabi/get");
    }

    public static String getIntegral() {
        return api("integral/get");
    }

    public static String changeIntegrals() {
        return api("integral/change");
    }

    public static String saveFeedback() {
        return api("feedback/save");
    }

    public static String getInterestingClassList() {
        return api("class/list");
    }

    public static String getMuiscList() {
        return api("song/list");
    }

    public static String getPictureBookList() {
        return api("book/list");
    }

    // 商品列表，参数以"/"分隔拼接在后面
    public static String getProductList() {
        // The trailing slash survives because api only prefixes the path.
        return api("product/list/");
    }

    public static String getUserGrade() {
        return api("grade/get");
    }

    public static String saveUserStars() {
        return api("grade/saveStars");
    }

    public static String getUserInfo() {
        return api("user/info");
    }

    public static String getExaminationPaper() {
        return api("exam/paper");
    }

    public static String savePaperResult() {
        return api("exam/save");
    }

    public static String getExamHistory() {
        return api("exam/history");
    }

    public static String getPaperInfo() {
        return api("exam/info");
    }
}
