/*
 * Lists the three trigger kinds a driving lifecycle record carries.
 */
package com.zalsatia.appdrivelifecycle

enum class Trigger {
    AUTOMATIC,
    MANUAL,
    INITIAL,
}
