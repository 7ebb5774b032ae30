/*
 * Holds analytics behaviour as swappable function properties plus a flow of deep-link events.
 */
package com.zalsatia.analyticsclient

import com.zalsatia.analyticsclient.enums.AnalyticsEvent
import kotlinx.coroutines.flow.Flow

class AnalyticsClient
constructor(
  var trackEvent: (AnalyticsEvent) -> Unit,
  var setUser: suspend () -> Unit,
  var deepLinkResolverFlow: Flow<DeepLinkEvent>
) {
  // Empty companion lets extensions such as disabled() be called on the class name.
  companion object
}
