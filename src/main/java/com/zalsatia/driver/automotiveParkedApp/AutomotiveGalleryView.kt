/*
 * Builds the parked-car gallery UI in Compose: a NavHost starts on the gallery route and also
 * holds login, profile and QR routes. All routes share the same caller-owned login and email
 * states, so a change on one screen shows on the others. The gallery screen switches between a
 * full-screen QR view and the drive list using one local Uri state: while a Uri is held it shows
 * that Uri as a QR code; otherwise it shows a title, an account button, an optional
 * background-location card, and either a drive grid or an empty-state message. galleryRoute wraps
 * the gallery screen and picks profile or login for the account button. Small helpers at the end
 * build the QR top bar parts, the card text and each grid cell.
 */
package com.zalsatia.driver.automotiveParkedApp

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lightspark.composeqr.QrCodeView
import com.zalsatia.driver.R
import com.zalsatia.driver.screens.gallery.model.GalleryDriveItem
import com.zalsatia.driverdesign.res.GRAY_BLUE_60
import com.zalsatia.driverdesign.res.fontFamily
import com.zalsatia.driverdesign.res.mediumFontSize
import com.zalsatia.driverdesign.res.mediumPadding
import com.zalsatia.driverdesign.res.standardPadding

/**
 * Entry point for the whole navigation graph. The caller owns the drive list, the card flag and
 * the login and email states, and keeps them across route changes. This composable only forwards
 * them to the routes that need them.
 */
@Composable
fun AutomotiveGalleryView(
    context: Context,
    onDriveClick: suspend (GalleryDriveItem) -> Uri?,
    onDeleteClick: (GalleryDriveItem) -> Unit,
    onBackgroundLocationPermissionTap: () -> Unit,
    galleryItems: MutableList<GalleryDriveItem>,
    shouldShowBackgroundLocationPermissionCard: MutableState<Boolean>,
    isLoggedMutableState: MutableState<Boolean>,
    emailMutableState: MutableState<String>,
    emptyMessageTitle: String
) {
    // One controller is created here and handed to each route, so every screen navigates on the
    // same back stack.
    val navController = rememberNavController()

    // The gallery route comes first in the back stack, because it is the start destination. Every
    // other route is pushed on top of it.
    NavHost(
        navController = navController,
        startDestination = "gallery"
    ) {
        // Galería principal
        composable("gallery") { backStackEntry ->
            GalleryScreenRoute(
                animatedScope = this,
                backStackEntry = backStackEntry,
                navController = navController,
                onBackgroundLocationPermissionTap = onBackgroundLocationPermissionTap,
                onDriveClick = onDriveClick,
                onDeleteClick = onDeleteClick,
                galleryItems = galleryItems,
                shouldShowBackgroundLocationPermissionCard = shouldShowBackgroundLocationPermissionCard,
                isLoggedMutableState = isLoggedMutableState,
                emailMutableState = emailMutableState,
                emptyMessageTitle = emptyMessageTitle
            )
        }

        // Pantalla de login
        composable("login") { backStackEntry ->
            AutomotiveLoginRoute(
                animatedScope = this,
                backStackEntry = backStackEntry,
                isLoggedMutableState = isLoggedMutableState,
                emailMutableState = emailMutableState,
                navController = navController,
                context = context
            )
        }

        // Pantalla de perfil
        composable("profile") { backStackEntry ->
            AutomotiveProfileContent(
                emailMutableState = emailMutableState,
                isLoggedMutableState = isLoggedMutableState,
                navController = navController
            )(this, backStackEntry)
        }

        // This destination matches only a route with a segment in place of {action}. That segment
        // is a required String argument and is stored on the back stack entry handed to the QR
        // content.
        composable(
            route = "qr_screen/{action}",
            arguments = listOf(navArgument("action") { type = NavType.StringType })
        ) { backStackEntry ->
            AutomotiveQrContent(
                navController = navController
            )(this, backStackEntry)
        }

    }


}

/**
 * Draws the gallery. The only state it owns is the tapped-drive Uri, which chooses between the QR
 * view and the list view. Everything else is read from, or reported back to, the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryScreen(
    onButtonClick: () -> Unit = {},
    onBackgroundLocationPermissionTap: () -> Unit,
    onDriveClick: suspend (GalleryDriveItem) -> Uri?,
    onDeleteClick: (GalleryDriveItem) -> Unit = {},
    galleryItems: List<GalleryDriveItem>,
    shouldShowBackgroundLocationPermissionCard: MutableState<Boolean>,
    isLoggedMutableState: MutableState<Boolean>,
    emailMutableState: MutableState<String>,
    emptyMessageTitle: String
){
    // This Uri is passed only to the back icon and to each grid cell. In this function it is only
    // read, to pick the view and to build the QR code.
    val driveTapped = remember { mutableStateOf<Uri?>(null) }
    // Kept out here so the grid is back at the same place when the QR view closes.
    val gridState = rememberLazyGridState()
        // While a Uri is set, only the black QR Scaffold is composed, filling the screen; the
        // title, button row, card and grid are composed otherwise.
        if (driveTapped.value != null) {
            // The QR view has an 80dp black top bar with white title and icon. Its body is padded
            // by the Scaffold so the content starts below the bar.
            Scaffold(
                topBar = {
                    TopAppBar(
                        title = { topBarTitle() },
                        modifier = Modifier.height(80.dp),
                        navigationIcon = { topBarNavigationIcon(driveTapped) },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = Color.Black, // Cambia el color del fondo
                            navigationIconContentColor = Color.White, // Cambia el color del ícono de navegación
                            titleContentColor = Color.White, // Cambia el color del texto del título
                            actionIconContentColor = Color.White // Cambia el color de los íconos de acción
                        )
                    )
                }
            ) { paddingValues ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(paddingValues)
                        .background(Color.Black), // Tu contenido principal
                    contentAlignment = Alignment.Center
                ) {
                    // The heading and the QR code are stacked and centred both ways inside the
                    // black box.
                    Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                        // This heading uses the same size and font as the gallery title, so the
                        // two views match.
                        Text(
                            text = stringResource(id = R.string.scan_qr_code_title),
                            fontSize = 42.sp,
                            color = Color.White,
                            fontFamily = FontFamily(Font(R.font.proxima_nova_bold)),
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                        // The Uri's text is what gets encoded. The value was checked for null just
                        // above, so the code never holds the text "null". The code is drawn at a
                        // fixed 300dp square.
                        QrCodeView(
                            driveTapped.value.toString(),
                            Modifier.size(300.dp)
                        )
                    }
                }
            }
        } else Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .padding(horizontal = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // App Title
        Text(
            text = stringResource(id = R.string.local_gallery),
            fontSize = 42.sp,
            color = Color.White,
            fontFamily = FontFamily(Font(R.font.proxima_nova_bold)),
            modifier = Modifier.padding(top = 30.dp, bottom = 70.dp)
        )
        // The row holds only the account button. Its label swaps between the email and the login
        // text as the shared login state changes.
        Row(
            modifier = Modifier
                .padding(bottom = 30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Text Button with Gray Background
            Button(
                onClick = { onButtonClick() },
                shape = CircleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.DarkGray,
                )
            ) {
                // Show the email text if the user is logged in, otherwise show login text
                if (isLoggedMutableState.value) {
                    // Display the user's email if they are logged in
                    Text(
                        text = emailMutableState.value, // The email of the logged-in user
                        color = Color.White,
                        fontSize = 22.sp,
                        modifier = Modifier.padding(6.dp)
                    )
                } else {
                    // Display the login or create account text if not logged in
                    Text(
                        text = stringResource(id = R.string.login_create_account),
                        color = Color.White,
                        fontSize = 22.sp,
                        modifier = Modifier.padding(6.dp)
                    )
                }
            }
            // The weighted spacer takes the rest of the row's width, which keeps the button at the
            // start edge.
            Spacer(modifier = Modifier.weight(1f))
        }
        // The card stays visible for as long as the caller's flag is true. Tapping it only runs
        // the callback, so the card hides only when the caller sets the flag to false.
        if (shouldShowBackgroundLocationPermissionCard.value) {
            // Alignment.Start overrides the column's centring, so the card sits at the left edge
            // under the button.
            Card(
                onClick = onBackgroundLocationPermissionTap,
                modifier = Modifier.align(Alignment.Start),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(
                    containerColor = Color.DarkGray
                ),
                elevation = CardDefaults.elevatedCardElevation(
                    defaultElevation = 4.dp
                )
            ) {
                // The text alone is the card's content. The whole card surface takes the tap.
                cardContent()
            }
        }


        //Card Section
        Spacer(modifier = Modifier.height(18.dp))
        // Whether the list is empty decides which is composed: the grid, or the image-and-message
        // empty state.
        if (galleryItems.isNotEmpty()) {
            // Adaptive columns fit as many cells of at least 430dp as the width allows, and spread
            // any leftover width evenly. For example, at 1000dp with 20dp gaps: (1000 + 20) / (430
            // + 20) = 2.26, so there are 2 columns, each (1000 − 20) / 2 = 490dp wide.
            LazyVerticalGrid(
                state = gridState,
                columns = GridCells.Adaptive(minSize = 430.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
                horizontalArrangement = Arrangement.spacedBy(20.dp)
            ) {
                // Cells are addressed by position only. Each cell gets the whole list plus its
                // index and reads its own drive from there.
                items(galleryItems.size) { index ->
                    galleryGridItem(
                        onDriveClick,
                        galleryItems,
                        onDeleteClick,
                        driveTapped,
                        index
                    )
                }
            }
        } else {
            // The empty state is shown in place of the grid. It is padded and centred under the
            // title row.
            Column(
                modifier = Modifier.padding(standardPadding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The image is decorative, so its content description is null.
                Image(
                    painter = painterResource(id = R.drawable.trip_cloud_emptystate),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = mediumPadding)
                        .height(150.dp),
                    contentScale = ContentScale.Fit
                )
                // The caller supplies the empty-state title text, so each caller can set its own
                // message.
                Text(
                    text = emptyMessageTitle,
                    modifier = Modifier.padding(bottom = standardPadding),
                    color = Color.GRAY_BLUE_60,
                    fontSize = mediumFontSize,
                    fontWeight = FontWeight.Bold,
                    fontFamily = fontFamily
                )
            }
        }
    }
}

/**
 * Adapts the gallery screen to navigation. The only logic it adds is the account button's target.
 * Everything else passes straight through to GalleryScreen.
 */
@Composable
fun galleryRoute(
    navController: NavHostController,
    onBackgroundLocationPermissionTap: () -> Unit,
    onDriveClick: suspend (GalleryDriveItem) -> Uri?,
    onDeleteClick: (GalleryDriveItem) -> Unit,
    galleryItems: MutableList<GalleryDriveItem>,
    shouldShowBackgroundLocationPermissionCard: MutableState<Boolean>,
    isLoggedMutableState: MutableState<Boolean>,
    emailMutableState: MutableState<String>,
    emptyMessageTitle: String
) {
    // The account button reads the shared states at tap time, not at composition, so it always
    // uses their current values.
    GalleryScreen(
        onButtonClick = {
            // Logged-in users go to their profile, everyone else to login
            if (emailMutableState.value != "" && isLoggedMutableState.value) {
                // Both checks must hold to reach the profile. For example, if the login flag is
                // true but the email is "", the tap goes to login instead. Each tap pushes a new
                // entry onto the back stack.
                navController.navigate("profile")
            } else {
                // This branch covers a logged-out user and a logged-in user with an empty email.
                // Both go to the login route.
                navController.navigate("login")
            }
        },
        onBackgroundLocationPermissionTap = onBackgroundLocationPermissionTap,
        onDriveClick = onDriveClick,
        onDeleteClick = onDeleteClick,
        galleryItems = galleryItems,
        shouldShowBackgroundLocationPermissionCard = shouldShowBackgroundLocationPermissionCard,
        isLoggedMutableState = isLoggedMutableState,
        emailMutableState = emailMutableState,
        emptyMessageTitle = emptyMessageTitle
    )
}

/** The QR view's top bar title: the QR code opens the drive in Driver Cloud. */
@Composable
fun topBarTitle() = Text(text = stringResource(id = R.string.view_in_driver_cloud))

/** The QR view's back arrow, which clears the tapped drive. */
@Composable
fun topBarNavigationIcon(driveTapped: MutableState<Uri?>) = DriveTapResetButton(driveTapped)()

/** The background-location card's text; the tap is the card's. */
@Composable
fun cardContent() = Text(
    text = stringResource(id = R.string.automotive_background_location_card),
    color = Color.White,
    fontSize = 22.sp,
    modifier = Modifier.padding(20.dp)
)

/** One cell of the drive grid: the drive at index. */
@Composable
fun LazyGridItemScope.galleryGridItem(
    onDriveClick: suspend (GalleryDriveItem) -> Uri?,
    galleryItems: List<GalleryDriveItem>,
    onDeleteClick: (GalleryDriveItem) -> Unit,
    driveTapped: MutableState<Uri?>,
    index: Int
) = GalleryItemContent(onDriveClick, galleryItems, onDeleteClick, driveTapped)(this, index)
