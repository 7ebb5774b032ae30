/*
 * Shows a trip's date in large bold type at the start of the row and its short local time at the
 * end, or a lone dash when the timestamp is 0. Both strings are formatted before the zero check,
 * so a 0 timestamp still gets formatted, but neither result is displayed.
 */
package com.zalsatia.driver.screens.drivedetails.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driver.R
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun TripDetailDateView(modifier: Modifier = Modifier, timestamp: Long) {
	// The pattern gives a month abbreviation and a two-digit day in the default locale, reading
	// the Long as epoch milliseconds.
	val simpleDateFormat = SimpleDateFormat("MMM dd")
	val dateString = simpleDateFormat.format(timestamp)
	
	// SHORT style follows the device locale, so the same instant may print in 12-hour or 24-hour
	// form.
	val timeFormat = java.text.DateFormat.getTimeInstance(
		java.text.DateFormat.SHORT,
		Locale.getDefault()
	)
	
	val timeString = timeFormat.format(timestamp)
	
	// SpaceBetween pushes the date to the start and the time to the end of the padded row.
	Row(
		modifier = modifier
			.fillMaxWidth()
			.fillMaxHeight()
			.padding(12.dp),
		horizontalArrangement = Arrangement.SpaceBetween,
		verticalAlignment = Alignment.CenterVertically
	) {
		// Only exactly 0 counts as having no timestamp, and any other value, negative ones
		// included, is formatted and shown.
		if (timestamp != 0L) {
			Text(
				text = dateString,
				color = Color.Black,
				fontSize = 28.sp,
				fontFamily = FontFamily(
					Font(R.font.proxima_nova_bold)
				)
			)
		} else {
			Text(
				text = " - ",
				color = Color.Black,
				fontSize = 28.sp,
				fontFamily = FontFamily(
					Font(R.font.proxima_nova_bold)
				)
			)
		}
		// With timestamp 0 the row holds just the dash, which SpaceBetween leaves at the start.
		if (timestamp != 0L) {
			Text(
				text = timeString,
				color = Color.Gray,
				fontSize = 18.sp,
				fontFamily = FontFamily(
					Font(R.font.proxima_nova_semibold)
				)
			)
		}
	}
}
