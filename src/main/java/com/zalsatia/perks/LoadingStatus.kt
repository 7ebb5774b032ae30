/*
 * A three-way load state: in progress, succeeded or failed.
 */
package com.zalsatia.perks

enum class LoadingStatus { LOADING, SUCCESS, FAIL }
