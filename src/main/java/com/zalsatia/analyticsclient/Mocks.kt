/*
 * Builds an inert client: tracking and setUser do nothing, and no deep links arrive.
 */
package com.zalsatia.analyticsclient

import kotlinx.coroutines.flow.emptyFlow

fun AnalyticsClient.Companion.disabled(): AnalyticsClient =
  AnalyticsClient({}, {}, emptyFlow())
