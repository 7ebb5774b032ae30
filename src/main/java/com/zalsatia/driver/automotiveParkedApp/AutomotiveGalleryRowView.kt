/*
 * Renders one drive as a dark rounded card with a header row (start date, start time, an optional
 * sync-state cloud icon and a trash icon) above a row of two stats for duration and distance.
 * AutomotiveGalleryRowView works out every display string from the GalleryDriveItem on each
 * composition, then hands the duration and distance strings to AutomotiveGalleryRowStatColumn,
 * which shows a white-tinted icon, a label from a string resource and the value. Taps on the card
 * call onClick, and taps on the trash icon call onDeleteClick.
 */
package com.zalsatia.driver.automotiveParkedApp

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalsatia.driver.R
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import com.zalsatia.driver.screens.gallery.model.SyncStatus
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Both callbacks default to no-ops, so a caller only needs to pass driveItem to get a display-only
 * row.
 */
@Composable
fun AutomotiveGalleryRowView(
    onClick: () -> Unit = {},
    onDeleteClick: () -> Unit = {},
    driveItem: GalleryDriveItem
) {
    // SimpleDateFormat.format takes an Object here; a numeric startTime is formatted as epoch
    // milliseconds in the device's default locale and time zone. A null startTime shows "-".
    val dateText = if (driveItem.startTime != null) {
        val dateFormat = SimpleDateFormat("MMM dd")
        dateFormat.format(driveItem.startTime)
    } else {
        "-"
    }

    val timeText = if (driveItem.startTime != null) {
        // SHORT style in the default locale gives a compact clock time, such as "3:05 PM" under a
        // US locale.
        val simpleDateFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
        simpleDateFormat.format(driveItem.startTime)
    } else {
        "-"
    }

    // Converts meters to miles, and a null distance counts as 0. For example, 3218.7 m times
    // 0.000621371 gives about 2.0, shown as "2.0 miles".
    val distance = (driveItem.distanceInMeters ?: 0.0f) * 0.000621371f
    // The singular is chosen only when the float product equals exactly 1f. A value such as 0.9998
    // still rounds to "1.0" in the text but keeps "miles".
    val distanceUnit = if (distance == 1f) "mile" else "miles"
    // String.format uses the default locale, so the decimal separator may be a comma in some
    // locales.
    val distanceText = String.format("%.1f %s", distance, distanceUnit)

    // A missing startTime or endTime is replaced by 0L before subtracting.
    val milliseconds = (driveItem.endTime ?: 0L) - (driveItem.startTime ?: 0L)
    // toMinutes truncates rather than rounds: 150000 ms gives 2 ("2 minutes"), and 59999 ms gives
    // 0 ("0 minutes").
    val minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds)
    val durationUnit = if (minutes == 1L) "minute" else "minutes"
    val durationText = String.format("%01d %s", minutes, durationUnit)

    val rowShape = RoundedCornerShape(17.dp)

    Card(
        onClick = onClick,
        shape = rowShape,
        colors = CardDefaults.cardColors(
            containerColor = Color.DarkGray
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // In the header row, the weighted Spacer takes the free width and pushes the sync icon
            // and the trash icon to the right end.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = dateText,
                        color = Color.White,
                        fontSize = 38.sp,
                        fontFamily = FontFamily(Font(R.font.proxima_nova_bold))
                    )
                    Text(
                        text = timeText,
                        color = Color.Gray,
                        fontSize = 28.sp,
                        fontFamily = FontFamily(Font(R.font.proxima_nova_semibold))
                    )
                }
                Spacer(Modifier.weight(1f))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(30.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon shows upload progress or a finished upload. A null sync state adds
                    // nothing, so the trash icon moves into that space.
                    when (driveItem.galleryDriveItemSyncState) {
                        is SyncStatus.InProgress -> {
                            // The aspect ratio comes from the drawable's intrinsic width over its
                            // height, so the icon keeps its proportions while the height is capped
                            // at 48dp.
                            Image(
                                painter = painterResource(id = R.drawable.ic_cloud_upload),
                                modifier = Modifier
                                    .padding(end = 34.dp)
                                    .heightIn(max = 48.dp)
                                    .aspectRatio(
                                        painterResource(id = R.drawable.ic_cloud_upload).intrinsicSize.width /
                                                painterResource(id = R.drawable.ic_cloud_upload).intrinsicSize.height
                                    ),
                                contentDescription = null
                            )
                        }

                        is SyncStatus.Successful -> {
                            Image(
                                painter = painterResource(id = R.drawable.ic_cloud_success),
                                modifier = Modifier
                                    .padding(end = 34.dp)
                                    .heightIn(max = 48.dp)
                                    .aspectRatio(
                                        painterResource(id = R.drawable.ic_cloud_success).intrinsicSize.width /
                                                painterResource(id = R.drawable.ic_cloud_success).intrinsicSize.height
                                    ),
                                contentDescription = null
                            )
                        }

                        null -> {}
                    }
                }

                // The sample drive cannot be deleted
                if (driveItem.driveSurrogateId.value != "sample-drive") {
                    // The trash icon's weight 0.55f shares the header's leftover width with the
                    // Spacer's weight 1f in a 1 to 0.55 ratio, and aspectRatio then sets its
                    // height from that width.
                    Image(
                        painter = painterResource(id = R.drawable.ic_trash_can_white_24dp),
                        contentScale = ContentScale.Fit,
                        contentDescription = null,
                        modifier = Modifier
                            .weight(0.55f)
                            .aspectRatio(
                                painterResource(id = R.drawable.ic_trash_can_white_24dp).intrinsicSize.width /
                                        painterResource(id = R.drawable.ic_trash_can_white_24dp).intrinsicSize.height
                            )
                            .clickable {
                                // This clickable sits inside the Card, so a tap on the icon runs
                                // only onDeleteClick and does not also trigger the card's onClick.
                                onDeleteClick()
                            }
                    )
                }

            }
            // The stat row always shows duration first and distance second, each using the strings
            // computed above.
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AutomotiveGalleryRowStatColumn(
                    iconRes = R.drawable.ic_clock,
                    nameRes = R.string.gallery_duration,
                    value = durationText
                )
                AutomotiveGalleryRowStatColumn(
                    iconRes = R.drawable.ic_route,
                    nameRes = R.string.gallery_distance,
                    value = distanceText
                )
            }
        }
    }
}

/**
 * Lays out one stat as an icon and a label side by side, with the value text below them.
 */
@Composable
fun AutomotiveGalleryRowStatColumn(iconRes: Int, nameRes: Int, value: String) {
    Column(
        modifier = Modifier.padding(end = 20.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tint recolors the drawable white whatever its own colors are, so it matches the
            // white text on the dark card.
            Image(
                painter = painterResource(id = iconRes),
                colorFilter = ColorFilter.tint(Color.White),
                contentDescription = null
            )
            Text(
                text = stringResource(id = nameRes),
                color = Color.White,
                fontSize = 25.sp,
                fontFamily = FontFamily(Font(R.font.proxima_nova_semibold))
            )
        }
        Text(
            text = value,
            color = Color.White,
            fontSize = 23.sp,
            fontFamily = FontFamily(Font(R.font.proxima_nova_semibold))
        )
    }
}
