/*
 * Shows the page given by the "url" intent extra in a WebView under a title bar that displays the
 * current page address. The state view shows loading when a load starts or a link is followed and
 * clears it when a page finishes.
 */
package lanrevan.com.hot;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import lanrevan.com.hot.provider.ParamsProvider;
import lanrevan.com.hot.provider.ParamsProvider.Linear;
import lanrevan.com.hot.provider.SizeProvider;
import lanrevan.com.hot.widget.ContentStateView;
import lanrevan.com.hot.widget.TitleBar;

public class WebPageActivity extends BaseActivity {
    LinearLayout contentLayout;
    TitleBar titleBar;
    ContentStateView stateView;
    WebView webView;

    @Override public void setUpScreen() {
        String url = getIntent().getStringExtra("url");

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(context);
        stateView = new ContentStateView(context);
        webView = new WebView(context);
        stateView.setupContent(webView);
        setContentView(contentLayout);

        contentLayout.addView(titleBar, ParamsProvider.getLinearLayoutParams(MATCH_PARENT, SizeProvider.getTitleBarHeight()));
        contentLayout.addView(stateView, Linear.getAvailableHeightParams());

        stateView.showLoading();

        // Shows the requested address until the first page finishes, when it is replaced by the
        // finished page's address, which can differ after redirects.
        titleBar.setTitleText(url);

        // JavaScript is enabled for every page this view loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                titleBar.setTitleText(url);
                stateView.showEmpty();
            }

            // Loading is shown on each followed link, and returning the default result keeps
            // navigation inside this WebView.
            @Override public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                stateView.showLoading();
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.loadUrl(url);

    }
}
