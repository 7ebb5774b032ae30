package com.zalsatia.analyticsclient

/** Contains Data for deep links */
data class DeepLinkEvent(
  val value: String,
  val source: String
)
