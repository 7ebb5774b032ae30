/*
 * Shows a full-screen web view whose content is picked by the `websiteChosen` navigation argument.
 * `onCreateView` hides the bottom bar and action bar, turns on JavaScript and DOM storage, and
 * shows a loading overlay that `DriverWebviewClient` hides once a page first becomes visible. The
 * value "roadside" fetches its address in a coroutine on `uiScope` when the gating client allows
 * it, and shows a dialog otherwise. The value "recall" loads a fixed address, and any other value
 * goes to `shouldOverrideUrlLoading`. The binding is cleared in `onDestroyView` and the scope is
 * cancelled in `onDestroy`, so late coroutine work must reach the view through `_binding`.
 */
package com.zalsatia.driver.screens.webview

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.navArgs
import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.databinding.WebviewFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.perksapiclient.PerksApiClient
import com.zalsatia.perksapiclient.live
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

class WebviewFragment : Fragment() {

    private var _binding: WebviewFragmentBinding? = null
    /**
     * Non-null view of `_binding`; it throws if read before `onCreateView` or after
     * `onDestroyView`.
     */
    private val binding get() = _binding!!

    private val args: WebviewFragmentArgs by navArgs()

    private val job = Job()
    /**
     * The scope is tied to `job` and runs on the main thread, so cancelling it in `onDestroy` also
     * stops a pending roadside fetch.
     */
    private val uiScope: CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    inner class DriverWebviewClient : WebViewClient() {

        // Hides the overlay when the first frame of a new page is committed. This uses the
        // non-null `binding`, so it relies on the view still existing.
        override fun onPageCommitVisible(view: WebView?, url: String?) {
            super.onPageCommitVisible(view, url)
            binding.webviewLoadingProgressBar.progressOverlay.visibility = View.INVISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WebviewFragmentBinding.inflate(inflater, container, false)

        // The cast throws a `ClassCastException` if the fragment is hosted by any other activity.
        val mainActivity = activity as MainActivity
        mainActivity.hideBottomNavigationBar()
        mainActivity.supportActionBar?.hide()

        val websiteChosen = args.websiteChosen
        val activity = requireNotNull(this.activity)

        binding.webviewLoadingProgressBar.progressOverlay.visibility = View.VISIBLE
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.domStorageEnabled = true
        binding.webview.webViewClient = DriverWebviewClient()

        val perksApiClient = PerksApiClient.live(current.constants, current.authenticatedNetworkClient)

        when (websiteChosen) {
            "roadside" -> {
                if (current.includeUSOnlyGatingClient.isEnabled()) {
                    // The event is tracked only after the address comes back. `_binding?` skips
                    // the load when the view was destroyed during the fetch.
                    uiScope.launch {
                        val url = perksApiClient.getRoadsideUrl()
                        current.analyticsClient.trackEvent(AnalyticsEvent.RoadsideAssistanceClicked)
                        _binding?.webview?.loadUrl(url)
                    }
                } else {
                    roadsideNotAvailableDialog()
                }
            }
            "recall" -> {
                current.analyticsClient.trackEvent(AnalyticsEvent.RecallClicked)
                binding.webview.loadUrl(Constants.RECALL_URL)
            }
            else -> {
                Timber.d("Website URL is $websiteChosen")
                // Any other value is treated as a URI and may open in another app instead of this
                // web view.
                shouldOverrideUrlLoading(websiteChosen, activity)
            }
        }

        return binding.root
    }

    // Opens the URL in an app that can handle it, otherwise loads it in the web view.
    private fun shouldOverrideUrlLoading(url: String, activity: FragmentActivity) {
        try {
            // With `URI_INTENT_SCHEME`, "intent:" URIs are parsed as well as plain ones; a
            // malformed string throws and is caught below.
            val intent: Intent? = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
            if (intent != null) {
                binding.webview.stopLoading()

                val packageManager: PackageManager = activity.packageManager
                val resolveInfo: ResolveInfo? =
                    if (current.applicationClient.sdkVersion().value >= 33) {
                        packageManager.resolveActivity(
                            intent,
                            PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    }

                // If an activity resolves, for example a dialer for a "tel:" URI, the intent is
                // launched and the overlay is hidden, since the web view loads nothing. If nothing
                // resolves, the web view loads the URL itself.
                resolveInfo?.let {
                    activity.startActivity(intent)
                    binding.webviewLoadingProgressBar.progressOverlay.visibility = View.INVISIBLE
                } ?: binding.webview.loadUrl(url)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun roadsideNotAvailableDialog() {
        // The dialog cannot be cancelled by tapping outside it, so it closes only through the OK
        // button.
        val builder = AlertDialog.Builder(activity ?: throw IllegalStateException("Activity cannot be null"))
        builder.setMessage(R.string.roadside_not_available_body)
            .setCancelable(false)
            .setPositiveButton(R.string.okay) { dialog, _ -> dialog.dismiss() }
        val alert = builder.create()
        alert.setTitle(getString(R.string.roadside_not_available_title))
        alert.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not hold the destroyed view hierarchy.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the scope's job, ending any roadside coroutine still running.
        uiScope.cancel()
    }
}
