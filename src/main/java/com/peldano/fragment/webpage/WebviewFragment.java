/*
 * Shows one web page inside the app. onCreateView reads the URL and title from the fragment
 * arguments and routes PDF links through an embedded document viewer. onViewCreated then
 * configures the WebView, wires the back, forward, open-in-browser and share buttons, and loads
 * the URL as its last step. While the view exists, the WebView is also stored on the hosting
 * MainMenuActivity; onDestroyView clears that reference. Page start and finish callbacks keep the
 * history buttons enabled and dimmed to match what the WebView can navigate.
 */
package com.peldano.fragment.webpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.peldano.MainMenuActivity;
import com.peldano.R;
import com.peldano.RecdApplication;
import com.peldano.base.BaseFragment;

import java.lang.reflect.Method;

public class WebviewFragment extends BaseFragment {

    public static final String TAG = WebviewFragment.class.getSimpleName();

    private WebView mWebview;
    private Button backButton;
    private Button forwardButton;
    private Button browserButton;
    private Button shareButton;

    /**
     * Holds the URL actually loaded, which for a PDF link is the viewer address rather than the
     * link itself.
     */
    public String url;
    public String pageTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("EXTRA_URL");
            // Only these four endings match, so a link ending in ".Pdf" is not wrapped and is
            // loaded directly.
            if (url.endsWith(".pdf") || url.endsWith(".pdf/") || url.endsWith(".PDF/") || url.endsWith(".PDF")){
                // The original URL is appended unencoded as the url parameter of a Google Docs
                // viewer address, so the WebView shows a rendered document instead of starting a
                // download.
                url = "http://docs.google.com/gview?embedded=true&url=" + url;
            }
            pageTitle = args.getString("EXTRA_TITLE");
        }
        return inflater.inflate(R.layout.layout_frag_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initializing toolbar.
        initToolBar(view);

        // Handing the WebView to the activity lets code there reach it while this view is alive;
        // onDestroyView sets the reference back to null.
        mWebview = view.findViewById(R.id.online_reg);
        ((MainMenuActivity) getActivity()).mWebView = mWebview;

        // COMPATIBILITY: allows insecure images and other content requests
        // WARNING: insecure images and content requests can result in
        // security vulnerabilities.
        try {
            // Use java reflection
            Method setMixedContentMode = WebSettings.class.getMethod("setMixedContentMode", int.class);
            if (setMixedContentMode == null) {
                Log.e("WebSettings", "Error getting setMixedContentMode method");
            } else {
                setMixedContentMode.invoke(mWebview.getSettings(), WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                Log.i("WebSettings", "Successfully set MIXED_CONTENT_COMPATIBILITY_MODE");
            }
        } catch (Exception ex) {
            Log.e("WebSettings", "Error calling setMixedContentMode: " + ex.getMessage(), ex);
        }

        mWebview.getSettings().setBuiltInZoomControls(true);
        mWebview.getSettings().setSupportZoom(true);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Text zoom is a percentage: 150 draws text one and a half times normal size when the user
        // enabled larger text, and 100 leaves it unchanged.
        mWebview.getSettings().setTextZoom(RecdApplication.getUserSettings().isLargerTextEnabled() ? 150 : 100);
        // The client's callbacks read backButton and forwardButton, which are assigned further
        // down; this works only because loadUrl is the final step, so no page event can arrive
        // before the buttons are found.
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // History is rechecked after each load so back or forward is enabled only when a
                // step exists, and alpha 0.3 dims a disabled button.
                backButton.setEnabled(view.canGoBack());
                if (backButton.isEnabled()) {
                    backButton.setAlpha(1.0f);
                } else {
                    backButton.setAlpha(0.3f);
                }

                forwardButton.setEnabled(view.canGoForward());
                if (forwardButton.isEnabled()) {
                    forwardButton.setAlpha(1.0f);
                } else {
                    forwardButton.setAlpha(0.3f);
                }

                // The progress indicator is hidden here, when the page has finished, not when it
                // starts.
                hideProgressBar();
            }

            @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A page whose certificate cannot be trusted is not loaded, whatever the school.
                super.onReceivedSslError(view, handler, error);
            }

            // Refreshing the buttons at page start as well as at finish makes them reflect the new
            // history while a slow page is still loading.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                backButton.setEnabled(view.canGoBack());
                if (backButton.isEnabled()) {
                    backButton.setAlpha(1.0f);
                } else {
                    backButton.setAlpha(0.3f);
                }

                forwardButton.setEnabled(view.canGoForward());
                if (forwardButton.isEnabled()) {
                    forwardButton.setAlpha(1.0f);
                } else {
                    forwardButton.setAlpha(0.3f);
                }
            }
        });

        backButton = view.findViewById(R.id.backButton);
        forwardButton = view.findViewById(R.id.forwardButton);
        browserButton = view.findViewById(R.id.browserButton);
        shareButton = view.findViewById(R.id.sharebuttonWeb);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        ImageView imageView = toolbar.findViewById(R.id.back_navigation);
        // The toolbar title and back arrow take the school's font colour; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid colour.
        title.setTextColor(Color.parseColor(school.color_codes.font_color));
        imageView.setColorFilter(Color.parseColor(school.color_codes.font_color));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps a click harmless if the button's enabled state is out of date
                // with the WebView's history.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebview.canGoForward()) {
                    mWebview.goForward();
                }
            }
        });

        browserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ButtonPress", "onClick: ");
                // Opens the page currently displayed, not the original argument, in whichever app
                // handles ACTION_VIEW for that URI.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebview.getUrl()));
                startActivity(i);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ButtonPress", "onClick: ");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing URL");
                // Shares the url field, so after in-page navigation the recipient still gets the
                // first page, and for a PDF gets the viewer address.
                sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(sendIntent, "Share URL"));
            }
        });

        mWebview.loadUrl(url);
    }

    /**
     * pauseTimers stops JavaScript timers for every WebView in the process, not just this one, so
     * onResume must undo it.
     */
    @Override public void onPause() {
        mWebview.onPause();
        mWebview.pauseTimers();
        super.onPause();
    }

    /**
     * Undoes onPause in reverse order: timers first, then the view itself.
     */
    @Override public void onResume() {
        super.onResume();
        mWebview.resumeTimers();
        mWebview.onResume();
    }

    /**
     * Clearing the activity's reference stops it from reaching a WebView whose view has been
     * destroyed.
     */
    @Override public void onDestroyView() {
        ((MainMenuActivity) getActivity()).mWebView = null;
        super.onDestroyView();
    }

    /**
     * Returns the title from the arguments, or null when the fragment was created without
     * arguments.
     */
    @Override protected String getScreenTitle() {
        return pageTitle;
    }
}
