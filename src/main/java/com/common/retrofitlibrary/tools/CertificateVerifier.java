/*
 * Builds TLS parts pinned to one app resource. getSslSocketFactory loads a single X.509
 * certificate from the raw resource and returns a socket factory whose trust store holds only that
 * certificate. getHostVerifier accepts a host name only when it equals the host of a given URL.
 * The two methods are independent, and in the factory path every failure is printed and turned
 * into a null return, so callers must handle null.
 */
package com.common.retrofitlibrary.tools;

import android.content.Context;

import com.common.retrofitlibrary.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class CertificateVerifier {
    private CertificateVerifier() {
    }

    /**
     * Returns null when the certificate cannot be parsed, or when any key store, trust manager or
     * TLS setup step throws.
     */
    public static SSLSocketFactory getSslSocketFactory(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream cert = context.getResources().openRawResource(R.raw.server);
            Certificate ca = null;
            try {
                ca = cf.generateCertificate(cert);
            } catch (CertificateException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the resource stream even when parsing fails.
                cert.close();
            }
            // 创建一个默认类型的 KeyStore，存储我们信任的证书
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // A new key store must be loaded before entries can be set; a null stream and password
            // create an empty one.
            keyStore.load(null, null);
            if (ca == null) {
                return null;
            }
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());  //创建一个 TrustManager ，仅把 Keystore 中的证书列入信任名单
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is presented, and a null random means
            // the default source is used.
            sslContext.init(null, tmf.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * hostUrls is parsed again on every check, and a malformed value makes every host fail.
     * Matching ignores case and is exact, so for a URL with host a.b, the name A.B passes and
     * x.a.b fails.
     */
    public static HostnameVerifier getHostVerifier(final String hostUrls) {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                boolean ret = false;
                try {
                    URL tempUrl = new URL(hostUrls);
                    ret = tempUrl.getHost().equalsIgnoreCase(hostname);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                if (ret) {
                    return true;
                }
                return false;
            }
        };
    }
}
