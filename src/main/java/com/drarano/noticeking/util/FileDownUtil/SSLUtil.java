/*
 * Builds SSLSocketFactory, trust manager and hostname verifier objects for HTTPS clients, each
 * from one static call with no shared state. Trust comes either from certificates or a keystore
 * read from the given streams, or from the platform defaults. Each builder except the hostname
 * verifier prints and swallows failures and returns null, so callers must check the result.
 */
package com.drarano.noticeking.util.FileDownUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLUtil {

    /**
     * 获取自定义证书SSL连接工厂
     *
     * @param certificates 证书输入流
     */
    public static SSLSocketFactory getSSLSocketFactory(InputStream... certificates) {
        try{
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            //创建一个默认类型的KeyStore，存储我们信任的证书
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty keystore instead of reading one.
            keyStore.load(null);

            int index=0;
            for (InputStream certificate : certificates) {
                // Parsing happens before the close, so a certificate that fails to parse jumps to
                // the catch, which closes all the streams.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {

                    }
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            // Null key managers mean no client certificate is presented; only the server trust
            // check is customised.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();

        }catch (Exception e){
            e.printStackTrace();
            if (certificates != null) {
                for (InputStream certificate : certificates) {
                    if (certificate != null) {
                        try {
                            certificate.close();
                        } catch (IOException ignored) {

                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取使用系统默认证书链校验的SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // Null trust managers make the context use the platform's default trust store.
            sslContext.init(null, null, new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取安全的SSL连接工厂
     *
     * @param ksInputStream bks格式证书输入流
     * @param password      证书密码
     */
    public static SSLSocketFactory getSSLSocketFactory(InputStream ksInputStream, String password) {
        SSLContext sslContext;

        try{
            KeyStore clientKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            clientKeyStore.load(ksInputStream, null);

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The keystore's entries become the only trust anchors, as in the certificate
            // overload.
            trustManagerFactory.init(clientKeyStore);

            //创建一个默认类型的SSLContext
            sslContext = SSLContext.getInstance("TLS");

            //用上面得到的trustManagers初始化SSLContext，这样sslContext就会信任keyStore中的证书
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

            try {
                // The stream is closed only on success; when an exception is thrown earlier, it is
                // left open for the caller.
                ksInputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }

            //通过sslContext获取SSLSocketFactory对象
            return sslContext.getSocketFactory();
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取默认信任经理工厂
     */
    public static X509TrustManager getTrustManagerFactory() {
        TrustManager[] trustManagers = null;
        try{
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null keystore makes the factory use the platform's default trust anchors.
            trustManagerFactory.init((KeyStore) null);
            trustManagers = trustManagerFactory.getTrustManagers();
            // Exactly one X509TrustManager is expected; anything else is thrown and, through the
            // catch, turned into a null result.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }

            return (X509TrustManager)trustManagers[0];
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 使用系统默认的主机名校验
     */
    public static HostnameVerifier getHostnameVerifier() {
        // Returns the default verifier that HttpsURLConnection uses for host name checks rather
        // than building a new one.
        HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        return hostnameVerifier;
    }
}
