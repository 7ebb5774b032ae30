/*
 * Exposes token and close calls to the login page's JavaScript, and checks the WebView's current
 * page before tokens cross in either direction. Work runs in an IO coroutine scope and switches to
 * the main thread whenever the WebView is touched, because its URL and script calls belong there.
 * requestAccessToken writes the stored access token into the page's localStorage, setAuthTokens
 * passes tokens from the page to userService.login, and closeWebView runs the close callback.
 */
package com.zalsatia.drivercloudwebviewfeature

import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.zalsatia.userservice.UserService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class DriverCloudWebViewBridge(
    var loginWebView: WebView,
    private val onCloseWebViewAction: () -> Unit,
    private var userService: UserService
) {

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Keeps host names only, so any path on the two shown hosts counts as a login page.
     */
    private val loginHosts: Set<String> = listOf(
        Constants.DRIVER_LOGIN_URL_PRD,
        Constants.DRIVER_LOGIN_URL_DEV,
        Constants.DRIVER_CREATE_URL_PRD,
        Constants.DRIVER_CREATE_URL_DEV,
    ).mapNotNull { Uri.parse(it).host }.toSet()

    // Must be called on the main thread, as it reads the WebView's current URL
    private fun isLoginPage(): Boolean {
        val uri = loginWebView.url?.let { Uri.parse(it) } ?: return false
        return uri.scheme == "https" && uri.host in loginHosts
    }

    @JavascriptInterface
    fun requestAccessToken() {
        coroutineScope.launch {
            val accessToken = userService.accessToken().getOrNull()

            withContext(Dispatchers.Main) {
                // Checked after the fetch because the page may have navigated away while the token
                // was being fetched.
                if (!isLoginPage()) return@withContext
                accessToken?.value?.let {
                    // Quote the token as a JS string literal so it cannot break out of the script
                    loginWebView.evaluateJavascript(
                        "window.localStorage.setItem('accessToken', ${JSONObject.quote(it)})",
                        null,
                    )
                }
            }
        }
    }

    @JavascriptInterface
    fun setAuthTokens(message: String) {
        val json = JSONObject(message)
        // Throws JSONException if a key is missing; this happens on the calling thread, before any
        // coroutine starts.
        val accessToken = json[Constants.ACCESS_TOKEN].toString()
        val refreshToken = json[Constants.REFRESH_TOKEN].toString()

        coroutineScope.launch {
            val fromLoginPage = withContext(Dispatchers.Main) { isLoginPage() }
            if (fromLoginPage) {
                userService.login(accessToken, refreshToken)
            }
        }
    }

    @JavascriptInterface
    fun closeWebView(): Job = coroutineScope.launch(Dispatchers.Main) {
        onCloseWebViewAction()
    }
}
