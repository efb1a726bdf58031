/*
 * Enables JavaScript before loading the page. The "url" extra is required, since !! throws on a
 * null extra; a missing "title" extra only leaves the toolbar without a title.
 */
package br.com.ixnorio.igreja.utils

import android.os.Bundle
import android.webkit.WebView
import br.com.ixnorio.igreja.R

/**
 * Shows the page of the "url" extra under a toolbar titled by the "title" extra.
 */
class LouvorWebView : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_louvor_web_view)
        initDarkToolbar(findViewById(R.id.toolbar), intent.getStringExtra("title"))
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
