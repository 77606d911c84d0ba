/*
 * Wraps Apache HttpClient for one-shot GET and POST calls that return the response body as text,
 * as a JSONArray, or as a file written to disk. Each call builds its own client, copies headers
 * from an optional map onto the request, reads the whole body, and closes the client in a finally
 * block, so calls share no connection state. Calls that return JSON wrap the body in square
 * brackets when they are missing, so a single object still parses as an array. When a call fails
 * with a PKIX certificate error, most calls pass the host to InstallCertToCacerts.installCertForm
 * and, if it returns true, run themselves once more with a flag that blocks any further retry.
 * Failures are printed to stderr and show up as a null return value wherever the method returns
 * one.
 */
package com.pellevex.basetools.prenos;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.swing.JProgressBar;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.PrivateKeyDetails;
import org.apache.http.ssl.PrivateKeyStrategy;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * A holder of static methods only; most public overloads fill in defaults and delegate to a
 * private version that adds the retry flag.
 */
public class HttpClientConn {

    /**
     * Sends the text with json= in front of it as the body, e.g. {"a":1} is sent as json={"a":1}.
     * The response is never read, and every failure, including a certificate error, is only logged
     * and never retried.
     */
    public static void postJson(String json, String aUri) {
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
            HttpPost request = new HttpPost(aUri);
            // A StringEntity built with a charset name carries a text/plain content type;
            // HttpClient adds that type only when the request has no Content-Type header, so the
            // header set next is the one that is sent.
            StringEntity params = new StringEntity("json=" + json, "UTF8");
            request.addHeader("content-type", "application/json");
            request.setEntity(params);
            httpClient.execute(request);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
        }
    }

    /**
     * A plain GET with no extra headers and no explicit timeouts, so HttpClient's defaults apply.
     */
    public static JSONArray getJson(String aGetURL) {
        return getJson(null, aGetURL);
    }

    public static JSONArray getJson(Map<String, Object> paramsMapHeader, String aGetURL) {
        return getJson(paramsMapHeader, aGetURL, false);
    }

    /**
     * aRekurzija is false on the first attempt and true on the one retry that follows a
     * certificate install, which keeps the recursion to a single level.
     */
    private static JSONArray getJson(Map<String, Object> paramsMapHeader, String aGetURL, boolean aRekurzija) {
        JSONArray json = null;
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        try {
            HttpGet request = new HttpGet(aGetURL);
            if (paramsMapHeader != null) {
                // Each header value is sent as its toString(); a null value throws
                // NullPointerException, which lands in the catch and makes the result null.
                for (String mapKey : paramsMapHeader.keySet()) {
                    request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
                }
            }
            HttpResponse response = httpClient.execute(request);
            String textResponse = EntityUtils.toString(response.getEntity());
            // Bracket wrapping, e.g. {"id":1} becomes [{"id":1}], [1,2] is left unchanged, and an
            // empty body becomes [] and so parses to an empty array.
            if (!textResponse.startsWith("[")) {
                textResponse = "[" + textResponse;
            }
            if (!textResponse.endsWith("]")) {
                textResponse = textResponse + "]";
            }

            json = new JSONArray(textResponse);

        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {

                    String hostString = aGetURL.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    // The failed client is closed and the call repeated only when the install
                    // reports true; on false the result stays null.
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (httpClient != null) {
                            httpClient.close();
                        }
                        json = getJson(paramsMapHeader, aGetURL, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                // Runs on every path, including after a successful retry, whose own client was
                // already closed inside the recursive call.
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka: " + e.getMessage());
            }
        }
        // Null after any failure, unless the single retry succeeded.
        return json;
    }

    public static JSONArray getJson(String aGetURL, int aTimeoutSec) {
        return getJson(null, aGetURL, aTimeoutSec);
    }

    public static JSONArray getJson(Map<String, Object> paramsMapHeader, String aGetURL, int aTimeoutSec) {
        return getJson(paramsMapHeader, aGetURL, aTimeoutSec, false);
    }

    private static JSONArray getJson(Map<String, Object> paramsMapHeader, String aGetURL, int aTimeoutSec, boolean aRekurzija) {
        JSONArray json = null;
        // Seconds become milliseconds, e.g. 30 gives 30000. The same value limits connecting,
        // leasing a connection from the pool, and waiting for data on the socket; in
        // RequestConfig, 0 means no limit.
        int timeoutMilSec = aTimeoutSec * 1000;
        RequestConfig requestConfig = RequestConfig.custom()
                .setConnectTimeout(timeoutMilSec)
                .setConnectionRequestTimeout(timeoutMilSec)
                .setSocketTimeout(timeoutMilSec).build();
        // The timeouts become the client's default request config. A retry builds a new client
        // from aTimeoutSec, so the same limits apply to the second attempt.
        CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(requestConfig).build();
        try {
            HttpGet request = new HttpGet(aGetURL);
            if (paramsMapHeader != null) {
                for (String mapKey : paramsMapHeader.keySet()) {
                    request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
                }
            }
            HttpResponse response = httpClient.execute(request);
            String textResponse = EntityUtils.toString(response.getEntity());
            // Same bracket wrapping as the getJson without a timeout, e.g. an empty body becomes
            // [].
            if (!textResponse.startsWith("[")) {
                textResponse = "[" + textResponse;
            }
            if (!textResponse.endsWith("]")) {
                textResponse = textResponse + "]";
            }
            json = new JSONArray(textResponse);

        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {
                    String hostString = aGetURL.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (httpClient != null) {
                            httpClient.close();
                        }
                        json = getJson(paramsMapHeader, aGetURL, aTimeoutSec, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka: " + e.getMessage());
            }
        }
        return json;
    }

    /**
     * A POST over TLS that presents a client certificate: the key entry in aKeyStore, unlocked
     * with keyPass, is chosen by alias. paramsMapHeader must not be null, because its keys are
     * iterated without a check.
     */
    public static JSONArray postJsongetJson(Map<String, Object> paramsMapHeader, String jsonPost, String aUri, KeyStore aKeyStore, String keyPass, String alias) {
        return postJsongetJson(paramsMapHeader, jsonPost, aUri, aKeyStore, keyPass, alias, false);
    }

    private static JSONArray postJsongetJson(Map<String, Object> paramsMapHeader, String jsonPost,
            String aUri, KeyStore aKeyStore, String keyPass, String alias, boolean aRekurzija) {
        JSONArray json = null;
        // This default client is replaced once the TLS client is built; it is the one the finally
        // block closes if building the SSL context throws, e.g. on a wrong keyPass.
        CloseableHttpClient client = HttpClientBuilder.create().build();
        try {

            // The strategy ignores the candidate aliases it is given and returns alias every time.
            SSLContext sslcontext = SSLContexts.custom()
                    .loadKeyMaterial(aKeyStore, keyPass.toCharArray(), new PrivateKeyStrategy() {
                        @Override
                        public String chooseAlias(Map<String, PrivateKeyDetails> aliases, Socket socket) {
                            return alias;
                        }
                    }).build();

            // Only TLSv1.2 and TLSv1.1 are enabled, null keeps the default cipher suites, and the
            // default hostname verifier checks the server name against its certificate.
            SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
                    sslcontext,
                    new String[]{"TLSv1.2", "TLSv1.1"},
                    null,
                    SSLConnectionSocketFactory.getDefaultHostnameVerifier());
            client = HttpClients.custom().setSSLSocketFactory(sslConnectionSocketFactory).build();
             HttpPost request = new HttpPost(aUri);
            for (String mapKey : paramsMapHeader.keySet()) {
                request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            }
            // A null jsonPost sends the POST with no body. Otherwise the body is UTF-8 text/plain,
            // unless the header map supplies a Content-Type.
            if (jsonPost != null) {
                StringEntity params = new StringEntity(jsonPost, "UTF8");
                request.setEntity(params);
            }
            HttpResponse response = client.execute(request);
            String textResponse = EntityUtils.toString(response.getEntity());
            if (!textResponse.startsWith("[")) {
                textResponse = "[" + textResponse;
            }
            if (!textResponse.endsWith("]")) {
                textResponse = textResponse + "]";
            }
            // The post variants parse through JsonTools.createJsonArray, while getJson constructs
            // JSONArray directly.
            json = JsonTools.createJsonArray(textResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka1: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {
                    String hostString = aUri.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (client != null) {
                            client.close();
                        }
                        // The retry rebuilds the SSL context and the client from the same
                        // keystore, password and alias.
                        json = postJsongetJson(paramsMapHeader, jsonPost, aUri, aKeyStore, keyPass, alias, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                if (client != null) {
                    client.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka: " + e.getMessage());
            }

        }
        return json;
    }

    public static JSONArray postJsongetJson(Map<String, Object> paramsMapHeader, String jsonPost, String aPostUrl) {
        return postJsongetJson(paramsMapHeader, jsonPost, aPostUrl, false);
    }

    /**
     * Same request flow as the client-certificate variant, but over a default HttpClient;
     * paramsMapHeader must likewise be non-null.
     */
    private static JSONArray postJsongetJson(Map<String, Object> paramsMapHeader, String jsonPost, String aPostUrl, boolean aRekurzija) {
        JSONArray json = null;
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        try {
            HttpPost request = new HttpPost(aPostUrl);
            for (String mapKey : paramsMapHeader.keySet()) {
                request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            }
            if (jsonPost != null) {
                StringEntity params = new StringEntity(jsonPost, "UTF8");
                request.setEntity(params);
            }
            HttpResponse response = httpClient.execute(request);
            // With "UTF8" as the default, the body is decoded as UTF-8 when the response declares
            // no charset; a charset the response declares still wins.
            String textResponse = EntityUtils.toString(response.getEntity(), "UTF8");
            if (!textResponse.startsWith("[")) {
                textResponse = "[" + textResponse;
            }
            if (!textResponse.endsWith("]")) {
                textResponse = textResponse + "]";
            }
            json = JsonTools.createJsonArray(textResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {
                    String hostString = aPostUrl.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (httpClient != null) {
                            httpClient.close();
                        }
                        json = postJsongetJson(paramsMapHeader, jsonPost, aPostUrl, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka: " + e.getMessage());
            }

        }
        return json;
    }

    /**
     * Despite the name, the request is always a POST. The raw body comes back unchanged, with no
     * bracket wrapping and no parsing.
     */
    public static String getPostStringGetString(String aPostUri, Map<String, Object> paramsMapHeader, String postEntity) {
        return getPostStringGetString(aPostUri, paramsMapHeader, postEntity, false);
    }

    private static String getPostStringGetString(String aPostUri, Map<String, Object> paramsMapHeader, String postEntity, boolean aRekurzija) {
        String textResponse = null;
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        try {
            HttpPost request = new HttpPost(aPostUri);
            for (String mapKey : paramsMapHeader.keySet()) {
                request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            }
            if (postEntity != null) {
                StringEntity params = new StringEntity(postEntity, "UTF8");
                request.setEntity(params);
            }
            HttpResponse response = httpClient.execute(request);
            // With no default charset given, decoding follows the response's declared charset or
            // HttpCore's own fallback, unlike getString, which defaults to UTF-8.
            textResponse = EntityUtils.toString(response.getEntity());

        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {
                    String hostString = aPostUri.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (httpClient != null) {
                            httpClient.close();
                        }
                        textResponse = getPostStringGetString(aPostUri, paramsMapHeader, postEntity, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka: " + e.getMessage());
            }

        }
        return textResponse;
    }

    /**
     * A GET returning the raw body, with no headers beyond HttpClient's own.
     */
    public static String getString(String aGetURL) {
        return getString(aGetURL, null);
    }

    public static String getString(String aGetURL, Map<String, Object> paramsMapHeader) {
        return getString(aGetURL, paramsMapHeader, false);
    }

    /**
     * The header map is optional here, unlike the POST variants; the body is not altered.
     */
    private static String getString(String aGetURL, Map<String, Object> paramsMapHeader, boolean aRekurzija) {
        String textResponse = null;
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        try {
            HttpGet request = new HttpGet(aGetURL);
            if (paramsMapHeader != null) {
                for (String mapKey : paramsMapHeader.keySet()) {
                    request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
                }
            }
            HttpResponse response = httpClient.execute(request);
            textResponse = EntityUtils.toString(response.getEntity(), "UTF8");

        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {
                    String hostString = aGetURL.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (httpClient != null) {
                            httpClient.close();
                        }
                        textResponse = getString(aGetURL, paramsMapHeader, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka: " + e.getMessage());
            }

        }
        return textResponse;
    }

    /**
     * A GET with a client certificate, using the same TLS setup as the client-certificate
     * postJsongetJson; paramsMapHeader must not be null.
     */
    public static String getString(String aGetURL, Map<String, Object> paramsMapHeader, KeyStore aKeyStore, String keyPass, String alias) {
        return getString(aGetURL, paramsMapHeader, aKeyStore, keyPass, alias, false);
    }

    private static String getString(String aGetURL, Map<String, Object> paramsMapHeader, KeyStore aKeyStore, String keyPass, String alias, boolean aRekurzija) {
        String textResponse = null;
        // client starts as null, so a failure while building the SSL context leaves nothing to
        // close, which the null checks below allow for.
        CloseableHttpClient client = null;
        HttpGet request = null;
        try {
            SSLContext sslcontext = SSLContexts.custom()
                    .loadKeyMaterial(aKeyStore, keyPass.toCharArray(), new PrivateKeyStrategy() {
                        @Override
                        public String chooseAlias(Map<String, PrivateKeyDetails> aliases, Socket socket) {
                            return alias;
                        }
                    }).build();

            SSLConnectionSocketFactory sslConnectionSocketFactory = new SSLConnectionSocketFactory(
                    sslcontext,
                    new String[]{"TLSv1.2", "TLSv1.1"},
                    null,
                    SSLConnectionSocketFactory.getDefaultHostnameVerifier());
            client = HttpClients.custom().setSSLSocketFactory(sslConnectionSocketFactory).build();

            request = new HttpGet(aGetURL);
            for (String mapKey : paramsMapHeader.keySet()) {
                request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
            }
            HttpResponse response = client.execute(request);
            // No default charset is passed, so this differs from the getString without a
            // certificate in how an undeclared charset is decoded.
            textResponse = EntityUtils.toString(response.getEntity());
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka1: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {
                    String hostString = aGetURL.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (client != null) {
                            client.close();
                        }
                        textResponse = getString(aGetURL, paramsMapHeader, aKeyStore, keyPass, alias, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                if (client != null) {
                    client.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka2: " + e.getMessage());
            }

        }
        return textResponse;
    }

    /**
     * Posts jsonPost unchanged and sets both Accept and Content-Type to application/json. There
     * are no custom headers and no certificate retry, and try-with-resources closes the client.
     */
    public static JSONArray postJsongetJson(String jsonPost, String aUri) {
        JSONArray json = null;
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build()) {
            HttpPost request = new HttpPost(aUri);
            // A null jsonPost makes StringEntity throw IllegalArgumentException, which the catch
            // turns into a null result.
            StringEntity params = new StringEntity(jsonPost, "UTF8");
            request.addHeader("Accept", "application/json");
            request.addHeader("Content-Type", "application/json");
            request.setEntity(params);

            HttpResponse response = httpClient.execute(request);
            String textResponse = EntityUtils.toString(response.getEntity());
            if (!textResponse.startsWith("[")) {
                textResponse = "[" + textResponse;
            }
            if (!textResponse.endsWith("]")) {
                textResponse = textResponse + "]";
            }
            json = JsonTools.createJsonArray(textResponse);
        } catch (Exception ex) {
            ex.printStackTrace();
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
        }
        return json;
    }

    public static File getFile(String aGetURL, String aGetFileName) {
       return getFile(aGetURL, aGetFileName, null);
    }
    
    public static File getFile(String aGetURL, String aGetFileName, Map<String, Object> paramsMapHeader) {
        return getFile(aGetURL, aGetFileName, paramsMapHeader, null);
    }
    
    /**
     * The progress bar is optional; when given, it moves from 0 to 100 over one download.
     */
    public static File getFile(String aGetURL, String aGetFileName, Map<String, Object> paramsMapHeader, JProgressBar aProgressBar) {
        return getFile(aGetURL, aGetFileName, paramsMapHeader, aProgressBar, false);
    }
    
    private static File getFile(String aGetURL, String aGetFileName, Map<String, Object> paramsMapHeader, JProgressBar aProgressBar, boolean aRekurzija) {
        // The File is created before the request and set to null in the catch, so callers get null
        // on any failure, even though a partial file may remain on disk.
        File aFileResponse = new File(aGetFileName);
        // The reset also runs at the start of a retry, so the bar restarts from 0.
        if (aProgressBar != null) {
            aProgressBar.setValue(0);
        }
        CloseableHttpClient httpClient = HttpClientBuilder.create().build();
        try {
            HttpGet request = new HttpGet(aGetURL + aGetFileName);
            if (paramsMapHeader != null) {
                for (String mapKey : paramsMapHeader.keySet()) {
                    request.addHeader(mapKey, paramsMapHeader.get(mapKey).toString());
                }
            }
            HttpResponse response = httpClient.execute(request);
            
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status outside 200 to 299, e.g. 404, is thrown as an IOException so the error
            // page is never saved. Its message has no PKIX text, so no retry follows.
            if (statusCode < 200 || statusCode >= 300) {
                throw new IOException("HTTP status " + statusCode);
            }
            InputStream inputStream = null;
            BufferedOutputStream fileOut;

            inputStream = response.getEntity().getContent();
            // getContentLength returns -1 when no length is announced; -1 / 1024 is 0 in long
            // division, so the guard below skips every update and the bar jumps to 100 at the end.
            long aLength = response.getEntity().getContentLength();
            fileOut = new BufferedOutputStream(new FileOutputStream(aFileResponse));            
            // Reads 32 KB at a time; n is the byte count of one read and k the running total
            // written.
            byte[] buffer = new byte[32 * 1024];
            int n = 0;
            int k = 0;
            while ((n = inputStream.read(buffer)) != -1) {
                k += n;
                fileOut.write(buffer, 0, n);
                // Progress in percent, based on the announced content length in KB
                if (aProgressBar != null && aLength / 1024 > 0) {
                    // The percentage uses whole kilobytes, e.g. 5,242,880 of 10,485,760 bytes
                    // gives 5120 * 100 / 10240 = 50. Bodies under 1024 bytes never pass the guard.
                    aProgressBar.setValue((int)((k/1024) * 100 / (aLength/1024)));
                }
            }
            
            // Flushing pushes the last buffered bytes into the file before closing, and the bar
            // shows 100 only after the full body has been written.
            fileOut.flush();
            fileOut.close();
            if (aProgressBar != null) {
                aProgressBar.setValue(100);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            aFileResponse = null;
            System.err.println("Greška pri preuzimanju podataka: " + ex.getMessage());
            // Untrusted server certificate: offer to install it and retry once
            if (!aRekurzija && ex.getMessage().contains("PKIX path building failed")) {
                try {
                    String hostString = aGetURL.replace("https://", "").replace("http://", "");
                    hostString = hostString.substring(0, hostString.indexOf("/"));
                    if (InstallCertToCacerts.installCertForm(new String[]{hostString})) {
                        if (httpClient != null) {
                            httpClient.close();
                        }
                        // The retry reuses the same file name, headers and progress bar; its File,
                        // or its null, replaces this attempt's result.
                        aFileResponse = getFile(aGetURL, aGetFileName, paramsMapHeader, aProgressBar, true);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    System.err.println("Greška pri preuzimanju podataka_e2: " + e2.getMessage());
                }
            }
        } finally {
            try {
                // Closes this attempt's client on every path, including after a retry that closed
                // its own client.
                httpClient.close();
            } catch (IOException e) {
                e.printStackTrace();
                System.err.println("Greška pri preuzimanju podataka: " + e.getMessage());
            }
        }
        // The File of the downloaded name, or null if the request, the status check, the write or
        // the retry failed.
        return aFileResponse;
    }
}
