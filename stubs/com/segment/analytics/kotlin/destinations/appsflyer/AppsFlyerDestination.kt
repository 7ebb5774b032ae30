// Stand-in for Segment's AppsFlyer destination (com.segment.analytics.kotlin.destinations.appsflyer), which no
// registry here serves. AppsFlyer is an attribution service, so this is a plain destination that sends nothing
// anywhere. It resolves the deep links Segment tracks itself ("Deep Link Opened", when trackDeepLinks is on)
// into AppsFlyer deep-link results, reading the link's deep_link_value and pid (media source) parameters, and
// hands each to the listener the app sets. It runs at the destination step as a plain event plugin, so it does
// not wait for Segment's per-destination settings (which are not fetched here).
package com.segment.analytics.kotlin.destinations.appsflyer

import android.content.Context
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.segment.analytics.kotlin.core.BaseEvent
import com.segment.analytics.kotlin.core.TrackEvent
import com.segment.analytics.kotlin.core.Analytics
import com.segment.analytics.kotlin.core.platform.EventPlugin
import com.segment.analytics.kotlin.core.platform.Plugin
import kotlinx.serialization.json.JsonPrimitive
import org.json.JSONObject

class AppsFlyerDestination(context: Context) : EventPlugin {
    override val type: Plugin.Type = Plugin.Type.Destination
    override lateinit var analytics: Analytics
    private var deepLinkListener: ExternalDeepLinkListener? = null

    fun setDeepLinkListener(listener: ExternalDeepLinkListener) {
        deepLinkListener = listener
    }

    override fun track(payload: TrackEvent): BaseEvent {
        if (payload.event == "Deep Link Opened") {
            val link = payload.properties.mapValues { (it.value as? JsonPrimitive)?.content }
            val value = link["deep_link_value"]
            val result = if (value == null) {
                DeepLinkResult(null, null)
            } else {
                val found = JSONObject().put("deep_link_value", value).put("media_source", link["pid"])
                DeepLinkResult(DeepLink.AFInAppEventType(found), null)
            }
            deepLinkListener?.onDeepLinking(result)
        }
        return payload
    }

    interface ExternalDeepLinkListener {
        fun onDeepLinking(deepLinkResult: DeepLinkResult)
    }
}
