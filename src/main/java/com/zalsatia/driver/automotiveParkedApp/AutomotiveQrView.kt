/*
 * Draws a parked page on a black column with its content centred: a back arrow, a title, a 300 dp
 * QR code and a description. All of the text and the encoded data come from the caller.
 */
package com.zalsatia.driver.automotiveParkedApp

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lightspark.composeqr.QrCodeView
import com.zalsatia.driver.R

/**
 * A page to open on the phone: its title, the QR code of qrData and a description.
 */
@Composable
fun AutomotiveQrView(
    onBackClick: () -> Unit,
    qrData: String,
    title: String,
    description: String,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The column centres its children, so this one child is pulled back to the start edge.
        AutomotiveBackButton(onBackClick, Modifier.align(Alignment.Start))
        Text(
            text = title,
            fontSize = 42.sp,
            color = Color.White,
            fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
        )
        // qrData is encoded exactly as given and drawn as a fixed 300 dp square.
        QrCodeView(qrData, Modifier.size(300.dp))
        Text(text = description, fontSize = 25.sp, color = Color.White)
    }
}
