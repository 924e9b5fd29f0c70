/*
 * Keeps one shared Apache HttpClient, built once with pooled connections and fixed timeouts, and
 * uses it to fetch URLs, download bitmaps and parse XML responses. fetchResponse encodes the URL
 * and passes it to executeRequest, which adds the authorization, tracking and cache headers and
 * turns one server error header into an AuthenticationException. Every download and parse method
 * goes through that path. getBitmap checks ArtworkCache first and then chooses between a full and
 * a sampled download. The sampled path buffers the body, reads its bounds and picks a power-of-two
 * sample size from scaleQuality, while the BitmapFactory options objects shared by all threads are
 * only used under their own locks.
 */
package com.belmenix.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.xml.sax.SAXException;

import unnamed.AppConfig;
import unnamed.ArtworkCache;
import unnamed.Logger;
import unnamed.MessageSource;
import unnamed.RequestInterceptor;
import unnamed.ResponseInterceptor;
import unnamed.SafeInputStream;

public class Networking {

    /**
     * Set by getInstance and cleared by shutdown, so the next getInstance builds a fresh client.
     */
    private static Networking instance;

    protected String userAgent = null;

    private String username = null;

    private String password = null;

    /**
     * Running estimates, raised by countRequestBytes and countResponseBytes.
     */
    private long requestBytes = 0;

    private long responseBytes = 0;

    private boolean authorized = false;

    /**
     * When true, executeRequest adds no-cache headers to every request.
     */
    private boolean noCache;

    /**
     * Copied onto the client parameters before each request, so a change takes effect on the next
     * call.
     */
    private boolean followRedirects = true;

    private LinkedList requestLog = null;

    private LinkedList responseLog = null;

    /**
     * Shared by every decoding thread. Because inSampleSize is changed per call, each use holds
     * this object's monitor.
     */
    protected BitmapFactory.Options decodeOptions;

    /**
     * Only reads image dimensions; outWidth and outHeight are read under the same lock as the
     * decode that wrote them.
     */
    protected BitmapFactory.Options boundsOptions;

    private ScaleQuality scaleQuality = ScaleQuality.HIGH;

    /**
     * One fair permit, so large bodies wait their turn in arrival order.
     */
    private final Semaphore bigFileSemaphore = new Semaphore(1, true);

    private HttpParams httpParams;

    private HttpContext httpContext;

    private ThreadSafeClientConnManager connManager;

    private DefaultHttpClient httpClient;

    private Networking() {
        requestLog = new LinkedList();
        responseLog = new LinkedList();

        httpParams = new BasicHttpParams();

        decodeOptions = new BitmapFactory.Options();
        
        boundsOptions = new BitmapFactory.Options();

        decodeOptions.inPurgeable = true;

        boundsOptions.inJustDecodeBounds = true;

        httpContext = new BasicHttpContext();

        // Each timeout is 25 seconds: socket reads, connecting, and waiting for a free pooled
        // connection. At most 3 connections go to one route and 6 in total.
        httpParams.setIntParameter("http.socket.timeout", 25000);
        httpParams.setIntParameter("http.connection.timeout", 25000);
        httpParams.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(3));
        httpParams.setIntParameter("http.conn-manager.max-total", 6);
        httpParams.setLongParameter("http.conn-manager.timeout", 25000);

        try {
            Scheme httpScheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
            Scheme ftpScheme = new Scheme("ftp", PlainSocketFactory.getSocketFactory(), 21);
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            Scheme httpsScheme = new Scheme("https", sf, 443);
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(httpScheme);
            schemeRegistry.register(httpsScheme);
            schemeRegistry.register(ftpScheme);

            // A thread-safe manager is needed because many threads share this single client.
            connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
        } catch (Exception e) {
        }

        httpClient = new DefaultHttpClient(connManager, httpParams);

        // Both interceptors receive this instance.
        httpClient.addRequestInterceptor(new RequestInterceptor(this));
        httpClient.addResponseInterceptor(new ResponseInterceptor(this));
    }

    public static boolean isAuthorized(Networking networking) {
        return networking.authorized;
    }

    public static DefaultHttpClient getHttpClient(Networking networking) {
        return networking.httpClient;
    }

    public static LinkedList getRequestLog(Networking networking) {
        return networking.requestLog;
    }

    public static LinkedList getResponseLog(Networking networking) {
        return networking.responseLog;
    }

    /**
     * Builds the instance lazily; the second null check inside the lock stops two threads that
     * both saw null from building two clients.
     */
    public static Networking getInstance() {
        if (instance == null) {
            synchronized (Networking.class) {
                if (instance == null) {
                    instance = new Networking();
                }
            }
        }

        return instance;
    }

    public void shutdown() {
        try {
            httpClient.getConnectionManager().shutdown();
        } catch (RuntimeException e) {
            // Ignore
        }
        instance = null;
    }

    public HttpResponse fetchResponse(String url) throws IOException, AuthenticationException {
        // encodeUrl throws IOException on a null URL before any request is built.
        url = encodeUrl(url);
        HttpGet httpGet = new HttpGet(url);

        return executeRequest(url, httpGet);
    }

    private HttpResponse executeRequest(String url, HttpRequestBase request) throws IOException, AuthenticationException {
        if (url == null) {
            throw new MalformedURLException("URL is null!");
        } else if (!url.contains("http://") && !url.contains("https://")) {
            throw new MalformedURLException("URL is malformed! {" + url + "}");
        }

        HttpResponse response;

        try {
            // The user agent is written into the shared params, so it also applies to all later
            // requests.
            if (userAgent != null) {
                HttpProtocolParams.setUserAgent(httpParams, userAgent);
            }

            // Both values are needed; for example, username "u" and password "p" give "u:p", sent
            // as "Basic dTpw".
            if (username != null && password != null) {
                String credentials = username + ":" + password;
                String base64EncodedCredentials = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);

                request.setHeader("Authorization", base64EncodedCredentials);
            }

            request.setHeader("X-Original-Url", url);

            request.setHeader("X-N7App-Version", "1");

            if (noCache) {
                request.setHeader("Cache-Control", "no-cache");
                request.setHeader("Pragma", "no-cache");
            }

            // Redirect handling is set on the shared client each time, so the flag as it stands at
            // call time is the one used.
            httpClient.getParams().setParameter("http.protocol.handle-redirects", followRedirects);

            response = httpClient.execute(request, httpContext);

            Header errorHeader = response.getFirstHeader("X-N7-ERROR");
            // When the server sends this header with this value, the body is consumed so the
            // pooled connection can be reused, and the caller gets an AuthenticationException
            // instead of the response.
            if (errorHeader != null && errorHeader.getValue().equals("SSO-Authorization-Failed")) {
                try {
                    EntityUtils.consume(response.getEntity());
                } catch (IOException e) {
                }
                throw new AuthenticationException("SSO not authorized!");
            }

            return response;
        } catch (IllegalArgumentException e) {
            // The client throws IllegalArgumentException for a URL it cannot use; callers see it
            // as MalformedURLException.
            throw new MalformedURLException("URL is malformed!");
        }
    }

    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }

    public Bitmap loadDiskBitmap(Context context, String url, int availableWidth, int availableHeight) throws IOException {
        // Everything up to and including the first "/" is dropped; for example, "file:/data/a.png"
        // becomes "data/a.png". With no slash at all, the whole string is kept.
        String internalUrl = url.substring(url.indexOf("/") + 1);

        Bitmap bitmap = ArtworkCache.getInstance(context).loadBitmap(internalUrl, availableWidth, availableHeight);

        if (bitmap != null) {
            // Stored under the full URL so later cache lookups by that URL, as in loadImage, find
            // it.
            ArtworkCache.getInstance(context).store(url, bitmap, false);
        }

        return bitmap;
    }

    public Bitmap getBitmap(Context context, String url, int sampleWidth, int sampleHeight) throws IOException, AuthenticationException {
        Bitmap bitmap;

        if (url == null) {
            bitmap = null;
        } else {
            // A cached bitmap is returned without any network access; only a freshly downloaded,
            // non-null bitmap is put into the cache.
            bitmap = ArtworkCache.getInstance(context).get(url);

            if (bitmap == null) {
                // Both sizes must be positive to sample; otherwise the full-size image is
                // downloaded.
                if (sampleHeight > 0 && sampleWidth > 0) {
                    bitmap = downloadScaledBitmap(url, sampleWidth, sampleHeight);
                } else {
                    bitmap = downloadBitmap(url);
                }

                if (bitmap != null) {
                    ArtworkCache.getInstance(context).put(url, bitmap);
                }
            }
        }

        return bitmap;
    }

    public Bitmap downloadBitmap(String url) throws IOException, AuthenticationException {
        Bitmap bitmap = null;

        HttpEntity entity = fetchResponse(url).getEntity();

        // Bodies with an unknown or zero length, or over 2,000,000 bytes, are consumed and give
        // null. Only the rest are decoded.
        if (entity != null && entity.getContentLength() > 0) {
            if (entity.getContentLength() > 2000000L) {
                Logger.warn("n7commons", "File size is : " + (entity.getContentLength()) + " > MAX_ALLOWED_FILE_SIZE (2000000)!");
                EntityUtils.consume(entity);
            } else {
                BufferedInputStream bis = new BufferedInputStream(entity.getContent());
                try {
                    synchronized (decodeOptions) {
                        // Reset to 1 because another thread's sampled decode may have left a
                        // larger value in the shared options.
                        decodeOptions.inSampleSize = 1;
                        bitmap = BitmapFactory.decodeStream(new SafeInputStream(bis), null, decodeOptions);
                    }
                } finally {
                    bis.close();
                }
            }
        } else if (entity != null) {
            EntityUtils.consume(entity);
        }
        
        return bitmap;
    }

    public Bitmap downloadScaledBitmap(String url, int availableWidth, int availableHeight) throws IOException, AuthenticationException {
        Bitmap bitmap = null;
        int lenght = 0;
        boolean semaphoreAcquired = false;
        
        if (availableHeight > 0 && availableWidth > 0) {
            try {
                HttpEntity entity = fetchResponse(url).getEntity();

                lenght = (int) entity.getContentLength();

                // An unknown length (-1) or an empty body consumes the entity and returns null;
                // the semaphore has not been taken yet.
                if (lenght <= 0) {
                    EntityUtils.consume(entity);
                    return null;
                }
                
                if (lenght > 2000000) {
                    Logger.warn("n7commons", "File size is : " + lenght + " > MAX_ALLOWED_FILE_SIZE (2000000)!");
                    EntityUtils.consume(entity);
                    return null;
                }

                // Only one big bitmap is decoded at a time.
                if (lenght > 100000) {
                    try {
                        Logger.info("n7commons", "Big bitmap file, size : " + lenght + " > 100000");

                        bigFileSemaphore.acquire();
                        semaphoreAcquired = true;
                    } catch (InterruptedException e) {
                        Logger.warn("n7commons", "Bitmap semaphore interrupted!");
                    }
                }

                // The whole body is buffered at its declared length because it is decoded twice,
                // once for bounds and once for pixels.
                byte[] downloadedBytes = new byte[lenght];

                BufferedInputStream bis = new BufferedInputStream(entity.getContent());

                int totalRead = 0;
                int bytesRead = 0;
                
                // Reads until the declared length is filled or the stream ends.
                while (bytesRead != -1 && totalRead < lenght) {
                    bytesRead = bis.read(downloadedBytes, totalRead, lenght - totalRead);

                    totalRead += bytesRead;
                }
                
                bis.close();

                int scale = 1;
                int requiredWidth;
                int requiredHeight;
                synchronized (boundsOptions) {
                    BitmapFactory.decodeByteArray(downloadedBytes, 0, downloadedBytes.length, boundsOptions);
                    requiredWidth = boundsOptions.outWidth;
                    requiredHeight = boundsOptions.outHeight;
                }

                float horizontalCoeff = 1.0f;
                float verticalCoeff = 1.0f;

                // The coefficient sets how far below the source size the target may sit. HIGH
                // keeps the most detail by halving only while the image is at least twice the view
                // in both directions.
                if (scaleQuality == ScaleQuality.HIGH) {
                    horizontalCoeff = 2.0f;
                    verticalCoeff = 2.0f;
                } else if (scaleQuality == ScaleQuality.MEDIUM) {
                    horizontalCoeff = 1.333f;
                    verticalCoeff = 1.333f;
                } else {
                    horizontalCoeff = 1.0f;
                    verticalCoeff = 1.0f;
                }

                // Halves while both dimensions divided by the coefficient still reach the view
                // size. With HIGH, a 1600×1200 image and a 300×200 view go 1600×1200 to 800×600 to
                // 400×300, then 400/2 = 200 < 300 stops the loop, giving a scale of 4.
                while (true) {
                    if (requiredWidth / horizontalCoeff < availableWidth) {
                        break;
                    }

                    if (requiredHeight / verticalCoeff < availableHeight) {
                        break;
                    }

                    requiredWidth /= 2;
                    requiredHeight /= 2;
                    scale *= 2;
                }

                if (AppConfig.debug) {
                    Logger.info("n7commons", "AutoImageView size = (" + availableWidth + ", " + availableHeight + ").");
                    Logger.info("n7commons", "Bitmap size = (" + requiredWidth + ", " + requiredHeight + ").");
                }

                if (AppConfig.debug) {
                    if (scale != 1) {
                        Logger.info("n7commons", "Scaling bitmap = " + scale);
                    }
                }

                synchronized (decodeOptions) {
                    decodeOptions.inSampleSize = scale;
                    // Decodes with the chosen power-of-two sample size, so the 1600×1200 example
                    // comes out at about 400×300.
                    bitmap = BitmapFactory.decodeByteArray(downloadedBytes, 0, downloadedBytes.length, decodeOptions);
                }
            } finally {
                // Releases the permit only if this call acquired it; smaller bodies never took
                // one.
                if (semaphoreAcquired) {
                    bigFileSemaphore.release();
                }
            }
        } else {
            // Sizes that are not positive fall back to the full download with its own length
            // checks.
            bitmap = downloadBitmap(url);
        }
        
        return bitmap;
    }

    public Object downloadAndParse(String url, MessageSource messageSource) throws IOException, AuthenticationException, SAXException {
        Object result = null;

        // Null arguments, a null response, a null entity or a null stream each log a warning and
        // return null without throwing.
        if (url == null || messageSource == null) {
            Logger.warn("n7commons", "downloadAndParseXml() : Illegal arguments! Url or Parser is null!");
            return result;
        }

        HttpResponse response = fetchResponse(url);

        if (response == null) {
            Logger.warn("n7commons", "downloadAndParseXml() : Response is null!");
            return result;
        }

        HttpEntity responseEntity = response.getEntity();

        if (responseEntity == null) {
            Logger.warn("n7commons", "downloadAndParseXml() : Response Entity is null!");
            return result;
        }

        InputStream inputStream = responseEntity.getContent();

        if (inputStream == null) {
            Logger.warn("n7commons", "downloadAndParseXml() : Response InputStream is null!");
            return result;
        }

        // Locking the instance means only one parse runs at a time. buildParser runs inside the
        // lock, just before its content handler is used.
        synchronized (Networking.this) {
            messageSource.buildParser();
            try {
                Xml.parse(inputStream, AppConfig.encoding, messageSource.getRoot().getContentHandler());
            } finally {
                inputStream.close();
            }
        }

        // The results are read after the lock is released, from the parser state built for this
        // call.
        result = messageSource.getResults();

        return result;
    }

    private String encodeUrl(String url) throws IOException {
        if (url == null) {
            throw new IOException("Url is null!");
        }

        // Only spaces are encoded; for example, "a b.png" becomes "a%20b.png", and every other
        // character is left as it is.
        url = url.replaceAll(" ", "%20");

        return url;
    }

    public static void recordResponse(Networking instance, HttpResponse response) {
        instance.countResponseBytes(response);
    }

    private void countResponseBytes(HttpResponse response) {
        // Sums the length of the status line and of each header's name and value, plus fixed
        // amounts per header and per message, plus the entity's declared length.
        int sum = 0;

        sum += response.getStatusLine().toString().length();

        sum += 2;

        for (Header h : response.getAllHeaders()) {
            sum += h.getName().length();
            sum += h.getValue().length();
            sum += 2;

            sum += 2;
        }

        sum += 2;

        sum += response.getEntity().getContentLength();

        // A fixed constant is added to every response.
        sum += 170;

        responseBytes += sum;
    }

    public static void recordRequest(Networking instance, HttpRequest request) {
        instance.countRequestBytes(request);
    }

    private void countRequestBytes(HttpRequest request) {
        // Sums the request line and each header's name and value, plus fixed amounts per header
        // and per message; a request body is not counted.
        int sum = 0;

        sum += request.getRequestLine().toString().length();

        sum += 2;

        for (Header h : request.getAllHeaders()) {
            sum += h.getName().length();
            sum += h.getValue().length();
            sum += 2;

            sum += 2;
        }

        sum += 2;

        // Two fixed constants are added to every request.
        sum += 182;

        sum += 54;

        requestBytes += sum;
    }

}
