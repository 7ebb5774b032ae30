/*
 * Builds the WebView screen for driver sign-in or account creation. On view creation it inflates
 * the layout and enables JavaScript and DOM storage, so the page can run scripts and use
 * localStorage. It then registers the bridge as JSBridge and loads the development or production
 * page, chosen by app flavor and the type argument.
 */
package com.zalsatia.drivercloudwebviewfeature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.drivercloudwebviewfeature.databinding.LoginWebviewFragmentBinding
import com.zalsatia.userservice.UserService

class LoginWebViewFragment(
    private val applicationClient: ApplicationClient,
    private val onCloseWebViewAction: () -> Unit,
    private val userService: UserService
) : Fragment() {

    private var _binding: LoginWebviewFragmentBinding? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding: LoginWebviewFragmentBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = LoginWebviewFragmentBinding.inflate(inflater, container, false)

        binding.loginWebView.getSettings().javaScriptEnabled = true
        binding.loginWebView.getSettings().domStorageEnabled = true

        // Absent arguments mean login; a value other than login or create loads no page.
        val type = arguments?.getString("type") ?: "login"

        // Registered before loadUrl so the interface exists on the first page load.
        binding.loginWebView.addJavascriptInterface(
            DriverCloudWebViewBridge(
                binding.loginWebView,
                onCloseWebViewAction,
                userService
            ), "JSBridge")

        if (applicationClient.appFlavor().isDevelopment()) {
            if (type == "login") {
                binding.loginWebView.loadUrl(Constants.DRIVER_LOGIN_URL_DEV)
            } else if (type == "create") {
                binding.loginWebView.loadUrl(Constants.DRIVER_CREATE_URL_DEV)
            }
        } else {
            if (type == "login") {
                binding.loginWebView.loadUrl(Constants.DRIVER_LOGIN_URL_PRD)
            } else if (type == "create") {
                binding.loginWebView.loadUrl(Constants.DRIVER_CREATE_URL_PRD)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment instance may outlive its view.
        _binding = null
    }
}
