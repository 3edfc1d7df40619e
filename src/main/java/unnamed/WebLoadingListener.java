/*
 * Callbacks for a WebView's page load: progress, the page starting and finishing, an HTTP error
 * answer, and a failure to load a resource. Each callback gets the reporting WebView as its first
 * argument.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/** What the app's WebView reports while it loads a page. */
public interface WebLoadingListener {
    void onProgressChanged(WebView view, int newProgress);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);
}
