/*
 * Shows a web page with a title bar. The title and URL come from intent extras that
 * startWebViewActivity fills in.
 */
package com.pelvivel.step.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pelvivel.step.R

/**
 * 网页页面：协议、隐私政策、提现规则。标题栏带返回。
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // A missing title extra leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<View>(R.id.iv_btn_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // Without a WebViewClient, links would be handed off to an external browser; with one,
        // they load in this view.
        webView.webViewClient = WebViewClient()
        // A missing URL extra is passed as an empty string rather than null.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"

        /** @param extra 附加参数（调用方都传空） */
        @JvmStatic
        fun startWebViewActivity(context: Context?, url: String, title: String, extra: String?) {
            // A null context starts nothing. Only url and title are put into the intent.
            context ?: return
            context.startActivity(
                Intent(context, WebViewActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_TITLE, title)
            )
        }
    }
}
