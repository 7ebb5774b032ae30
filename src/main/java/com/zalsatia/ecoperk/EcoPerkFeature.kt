package com.zalsatia.ecoperk

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Label of the eco perk card's enable button for users who are not subscribed.
 */
@Composable
fun RowScope.EcoPerkFeature() = ComposableSingletonsEcoPerkCardComposableKt.lambda_1163419697(this)
