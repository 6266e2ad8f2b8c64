/*
 * Drives PrivacyActivity through its lifecycle under Robolectric and checks the whole screen in
 * one test. It checks the toolbar title, the page the WebView loads from the privacy_url string,
 * that JavaScript is on, and a progress bar that shows until the page finishes. It then calls the
 * WebViewClient directly, as the web engine would, and checks that the up button finishes the
 * activity.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletia.ymp.Activities.PrivacyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

/** The privacy screen: the policy page in its WebView under the "Privacy policy" toolbar. */
public class PrivacyActivityTest extends AppTest {

    @Test
    public void showsThePolicyPageAndKeepsLinksInside() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        WebView webView = activity.findViewById(R.id.webview);
        View progress = activity.findViewById(R.id.progressBar);
        assertEquals("Privacy policy", toolbar.getTitle().toString());
        String url = activity.getString(R.string.privacy_url);
        // getLastLoadedUrl records loadUrl calls, so this proves the activity itself loaded the
        // configured address.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(View.VISIBLE, progress.getVisibility());

        // What the web engine does when the page has loaded and when a link on it is followed.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageFinished(webView, url);
        assertEquals(View.GONE, progress.getVisibility());
        // A true result means the client handled the link, and the next assertion shows it did so
        // by loading the link in this same WebView.
        assertTrue(client.shouldOverrideUrlLoading(webView, url + "#cookies"));
        assertEquals(url + "#cookies", shadowOf(webView).getLastLoadedUrl());

        // android.R.id.home is the toolbar's up button; RoboMenuItem delivers it without a real
        // menu.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
