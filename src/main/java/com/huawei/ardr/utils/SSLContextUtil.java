/*
 * Checks a WebView certificate against the host of the configured server address.
 */
package com.huawei.ardr.utils;

import android.net.Uri;
import android.net.http.SslCertificate;

import com.huawei.ardr.manager.AppConfigManager;

/**
 * WebView 证书自有校验：只放行颁发给本应用服务器主机名的证书（如服务器的自签名证书），
 * 其他网站的证书错误仍然拦截
 */
public class SSLContextUtil {

    private SSLContextUtil() {
    }

    public static boolean chkMySSLCNCert(SslCertificate cert) {
        if (cert == null || cert.getIssuedTo() == null) {
            return false;
        }
        String host = Uri.parse(AppConfigManager.getServerAddress()).getHost();
        // Only the common name is compared, ignoring case. A certificate with no common name, or a
        // server address with no host, is rejected.
        return host != null && host.equalsIgnoreCase(cert.getIssuedTo().getCName());
    }
}
