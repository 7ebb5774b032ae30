/*
 * Holds a token-login outcome as a Result, null when none is set.
 */
package com.zalsatia.driver.main

import kotlin.Result

class MainActivityViewState(
    val didLoginWithToken: Result<Unit>? = null
)
