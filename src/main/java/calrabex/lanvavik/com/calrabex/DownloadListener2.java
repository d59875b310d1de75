package calrabex.lanvavik.com.calrabex;

/**
 * Set through CalraBex.setDownloadListener. Receives the download's URL, headers and length.
 */
public interface DownloadListener2 {
    void onDownloadStart(String url , String userAgent , String contentDisposition , String mimetype , long contentLength);
}
