/*
 * Defines the closed set of motion activity kinds, each carrying a confidence value and a
 * timestamp, so a when over MotionActivity can cover every case without an else branch.
 */
package com.zalsatia.motionactivityclient

sealed class MotionActivity(val confidence: Int, val timestamp: Long) {
  class Unknown(confidence: Int, timestamp: Long) : MotionActivity(confidence, timestamp)
  class Automotive(confidence: Int, timestamp: Long) : MotionActivity(confidence, timestamp)
  class Walking(confidence: Int, timestamp: Long) : MotionActivity(confidence, timestamp)
  class Running(confidence: Int, timestamp: Long) : MotionActivity(confidence, timestamp)
  class Stationary(confidence: Int, timestamp: Long) : MotionActivity(confidence, timestamp)
  class Cycling(confidence: Int, timestamp: Long) : MotionActivity(confidence, timestamp)
}
