/*
 * Renders a login step where the user enters an organization URL, and connects it to
 * AgencyDeclarationViewModel. AgencyDeclarationScreen collects the view model's uiState, turns its
 * flags into navigation and result callbacks, and passes resolved strings and flags to
 * AgencyScreen. AgencyScreen keeps its own saveable copy of the typed text and forwards each edit
 * to the view model. It lays out the input field, the continue button and the license text in a
 * scrolling column whose width comes from getWidthModifier. The field shakes when an error
 * appears, and the button shows a spinner while loading.
 */
package com.tellevel.mobile.auth.login

import android.content.res.Configuration
import android.os.Bundle
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.tellevel.mobile.auth.R
import com.tellevel.mobile.auth.util.LockScreenOrientationOnPhoneScreenSize
import com.tellevel.mobile.auth.util.isOnPhoneScreenSize
import com.tellevel.mobile.auth.util.resolveFromComposable
import kotlinx.coroutines.launch

/**
 * Converts view model state into plain values and lambdas, so AgencyScreen and everything below it
 * never touch the view model directly.
 */
@Composable
fun AgencyDeclarationScreen(
    viewModel: AgencyDeclarationViewModel,
    onLaunchLogin: () -> Unit,
    onEulaClick: () -> Unit,
    onSetResultAndFinish: (resultOK: Boolean, data: Bundle) -> Unit,
) {
    // collectAsState recomposes this screen on every new uiState emission.
    val uiState by viewModel.uiState.collectAsState()
    // The effect restarts whenever uiState stops being equal to the previous value, and then
    // re-checks all three fields, so a field that stays set across an unrelated state change fires
    // its callback again.
    LaunchedEffect(uiState) {
        if (uiState.isLaunchingLogin) onLaunchLogin()
        // If both success and failure data are present, both callbacks run, success first.
        uiState.loginSuccessData?.let { onSetResultAndFinish(true, it) }
        uiState.loginFailureData?.let { onSetResultAndFinish(false, it) }
    }
    AgencyScreen(
        initialOrganizationUrl = uiState.agencyEditTextValue.resolve(),
        statusText = uiState.statusText.resolveFromComposable(),
        onOrganizationUrlChange = viewModel::afterAgencyEditTextChanged,
        onContinueClick = viewModel::onContinueButtonClick,
        onEulaClick = onEulaClick,
        loading = uiState.isLoading,
        continueButtonEnabled = uiState.continueButtonEnabled,
        agencyEditTextEnabled = uiState.agencyEditTextEnabled,
        error = uiState.isError
    )
}

/**
 * Holds no state except the editable URL text; every other flag and every action comes from the
 * caller.
 */
@Composable
fun AgencyScreen(
    initialOrganizationUrl: String,
    statusText: String,
    onOrganizationUrlChange: (String) -> Unit,
    onContinueClick: () -> Unit,
    onEulaClick: () -> Unit,
    loading: Boolean,
    continueButtonEnabled: Boolean,
    agencyEditTextEnabled: Boolean,
    error: Boolean,
) {
    LockScreenOrientationOnPhoneScreenSize()
    // The initial value is used only when nothing is saved, so later changes to
    // initialOrganizationUrl do not replace text already held here, and the text survives
    // configuration changes.
    var organizationUrl by rememberSaveable { mutableStateOf(initialOrganizationUrl) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier
                .padding(start = 16.dp, end = 16.dp)
                .align(Alignment.Center)
                .fillMaxHeight()
                .then(getWidthModifier())
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center,
        ) {
            Spacer(modifier = Modifier.height(64.dp))
            Image(
                painter = painterResource(R.drawable.axon_label),
                contentDescription = stringResource(R.string.axon),
                modifier = Modifier.padding(bottom = 16.dp)
            )
            Spacer(Modifier.weight(0.75f))
            Text(
                text = stringResource(R.string.agency_entry_title),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight(500),
                    lineHeight = 28.sp
                )
            )
            Spacer(Modifier.height(24.dp))
            // Local state is updated before the view model is notified, so the field shows each
            // keystroke even if the view model state lags.
            OrganizationUrlInputField(
                organizationUrl = organizationUrl,
                onOrganizationUrlChange = {
                    organizationUrl = it
                    onOrganizationUrlChange(it)
                },
                showError = error,
                enabled = agencyEditTextEnabled,
                statusText = statusText,
                onContinueClick = onContinueClick
            )
            Spacer(Modifier.height(24.dp))
            ContinueButton(loading, continueButtonEnabled, onContinueClick)
            Spacer(Modifier.weight(1f))
            EndUserLicenseAgreement(Modifier.align(Alignment.CenterHorizontally), onEulaClick)
        }
    }
}

/**
 * Fills the width at a fixed 44dp height, so swapping the label for the spinner does not resize
 * the button.
 */
@Composable
fun ContinueButton(
    isLoading: Boolean,
    enabled: Boolean,
    onContinueClick: () -> Unit
) {
    // Loading overrides enabled; for example, enabled = true and isLoading = true gives false,
    // which blocks repeated taps while a request is in progress.
    val buttonEnabled = enabled && !isLoading
    Button(
        onClick = onContinueClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp),
        enabled = buttonEnabled,
        shape = MaterialTheme.shapes.extraSmall.copy(all = CornerSize(2.dp)),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(R.color.blue_70_d),
            disabledContainerColor = colorResource(R.color.disabled_blue)
        )
    ) {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp)
                        .padding(bottom = 16.dp),
                    color = Color.White,
                    strokeWidth = 2.dp
                )
            } else {
                // uppercase() without arguments uses the device's default locale.
                Text(
                    text = stringResource(R.string.continue_btn).uppercase(),
                    color = Color.White
                )
            }
        }
    }
}

/**
 * Builds a sentence from a localized template and puts a clickable, underlined EULA link where the
 * template's placeholder sits.
 */
@Composable
fun EndUserLicenseAgreement(modifier: Modifier, onEulaClick: () -> Unit) {
    val licenseAgreementText = stringResource(R.string.agency_entry_license_agreement)
    // The template is split around the first "%s". If the template has no "%s", both substring
    // calls return the whole string, so it appears on both sides of the link.
    val valueBeforeFormatArg = licenseAgreementText.substringBefore("%s")
    val valueAfterFormatArg = licenseAgreementText.substringAfter("%s")

    Text(
        text = buildAnnotatedString {
            append(valueBeforeFormatArg)
            // The annotation is tagged "EULA" and underlined, and a tap calls onEulaClick through
            // linkInteractionListener.
            withLink(
                LinkAnnotation.Clickable(
                    "EULA",
                    styles = TextLinkStyles(
                        style = SpanStyle(
                            textDecoration = TextDecoration.Underline
                        )
                    ),
                    linkInteractionListener = { onEulaClick() }
                )
            ) {
                append(stringResource(R.string.end_user_license_agreement))
            }
            append(valueAfterFormatArg)
        },
        modifier = modifier.padding(16.dp),
        style = TextStyle(
            color = Color.White,
            fontSize = 12.sp,
            textAlign = TextAlign.Center
        )
    )
}

/**
 * Shows the label, the URL text field and a status line. Error mode changes colors, adds an icon
 * and triggers a horizontal shake.
 */
@Composable
fun OrganizationUrlInputField(
    organizationUrl: String,
    onOrganizationUrlChange: (String) -> Unit,
    showError: Boolean,
    enabled: Boolean,
    statusText: String,
    onContinueClick: () -> Unit
) {
    // The shake runs in this composition-wide scope rather than in the effect's own coroutine, so
    // it keeps running if showError turns false mid-animation.
    val scope = rememberCoroutineScope()
    // Remembered so the offset persists across recompositions, and it starts at rest at 0.
    val offsetX = remember { Animatable(0f) }

    // Shake the field horizontally when an error is shown
    LaunchedEffect(showError) {
        // Runs on each change of showError to true. The offset moves through four 70ms steps (20,
        // -20, 20, 0), about 280ms in total, and ends back at rest.
        if (showError) {
            scope.launch {
                offsetX.animateTo(20f, tween(70))
                offsetX.animateTo(-20f, tween(70))
                offsetX.animateTo(20f, tween(70))
                offsetX.animateTo(0f, tween(70))
            }
        }
    }

    // The lambda form of offset reads the animated value during layout, so the box moves without
    // recomposing. Values are pixels, not dp, so 20f means 20px.
    Box(
        Modifier.offset { IntOffset(offsetX.value.toInt(), 0) },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.organization_url),
                modifier = Modifier.fillMaxWidth(),
                style = TextStyle(
                    color = colorResource(R.color.grey_25),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.5.sp,
                    lineHeight = 16.sp
                )
            )
            Spacer(Modifier.height(4.dp))
            // When enabled, the container colors are transparent, so the grey_75 background
            // modifier shows through. The border turns red in error mode. Pressing Done on the
            // keyboard calls onContinueClick directly, regardless of whether the button is enabled
            // or loading.
            OutlinedTextField(
                value = organizationUrl,
                onValueChange = { onOrganizationUrlChange(it) },
                modifier = Modifier
                    .border(
                        1.dp,
                        colorResource(if (showError) R.color.red_40 else R.color.grey_35),
                        RoundedCornerShape(2.dp)
                    )
                    .fillMaxWidth()
                    .background(colorResource(R.color.grey_75)),
                enabled = enabled,
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { onContinueClick() }),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    disabledContainerColor = colorResource(R.color.grey_75),
                    disabledTextColor = Color.White,
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    focusedIndicatorColor = colorResource(if (showError) R.color.red_40 else R.color.grey_35),
                    unfocusedIndicatorColor = colorResource(R.color.grey_35),
                    cursorColor = Color.White,
                    focusedLabelColor = Color.White
                )
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The error icon and its 4dp gap appear only in error mode. The status text is
                // shown in both modes, in red or grey.
                if (showError) {
                    Icon(
                        painter = painterResource(id = R.drawable.error_icon),
                        contentDescription = "Error Icon",
                        modifier = Modifier.size(16.dp),
                        tint = colorResource(R.color.red_40)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                }
                Text(
                    text = statusText,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = colorResource(if (showError) R.color.red_40 else R.color.grey_25),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp
                    ),
                    textAlign = TextAlign.Left
                )
            }
        }
    }
}

@Composable
fun getWidthModifier(): Modifier {
    val isPhone = isOnPhoneScreenSize()
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation

    return when {
        // Dp times Int, then divided by Int: 840dp * 2 / 3 gives 560dp.
        isPhone && orientation == Configuration.ORIENTATION_LANDSCAPE -> Modifier.width(configuration.screenWidthDp.dp * 2 / 3)
        isPhone && orientation == Configuration.ORIENTATION_PORTRAIT -> Modifier.fillMaxWidth()
        !isPhone && orientation == Configuration.ORIENTATION_LANDSCAPE -> Modifier.width(configuration.screenWidthDp.dp / 2)
        !isPhone && orientation == Configuration.ORIENTATION_PORTRAIT -> Modifier.width(configuration.screenWidthDp.dp * 2 / 3)
        else -> Modifier.fillMaxWidth()
    }
}

@Composable
private fun AgencyEditTextValue.resolve(): String {
    val hint = stringResource(R.string.enter_agency_hint)
    val fullDomainHint = hint + ".records.example"
    return when (this) {
        is AgencyEditTextValue.DefaultSubdomain -> hint
        is AgencyEditTextValue.DefaultFullDomain -> fullDomainHint
        is AgencyEditTextValue.Input -> value
    }
}
