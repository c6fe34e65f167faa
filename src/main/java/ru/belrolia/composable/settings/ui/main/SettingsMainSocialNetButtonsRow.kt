/*
 * Draws a horizontal strip of six social-network logo buttons on the settings background, and each
 * tap passes the matching SocialNetName to the view model's onSocialNetClick. The row only lays
 * out images and forwards clicks, so what a tap leads to is decided entirely by the view model.
 */
package ru.belrolia.composable.settings.ui.main

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.R
import com.SettingsMainViewModel

import ru.belrolia.radioSp21.settings.main.SocialNetName

/**
 * Every child takes weight(1f), so the six logos split evenly whatever width is left after the
 * horizontal padding and five 16 dp gaps.
 */
@Composable
fun SettingsMainSocialNetButtonsRow(vm: SettingsMainViewModel) = Row(
	modifier = Modifier
		.background(colorResource(R.color.bg_primary))
		.padding(
			horizontal = dimensionResource(R.dimen.settings_horizontal_padding),
			vertical = 16.dp,
		),
	horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
	verticalAlignment = Alignment.CenterVertically,
) {
	// The order of these calls sets the left-to-right order of the logos on screen.
	SocialNetButton(R.drawable.social_logo_telegram) { vm.onSocialNetClick(SocialNetName.Telegram) }

	SocialNetButton(R.drawable.social_logo_vk) { vm.onSocialNetClick(SocialNetName.Vk) }

	SocialNetButton(R.drawable.social_logo_rutube) { vm.onSocialNetClick(SocialNetName.RuTube) }

	SocialNetButton(R.drawable.social_logo_dzen) { vm.onSocialNetClick(SocialNetName.Dzen) }

	SocialNetButton(R.drawable.social_logo_ok) { vm.onSocialNetClick(SocialNetName.Ok) }

	SocialNetButton(R.drawable.social_logo_tiktok) { vm.onSocialNetClick(SocialNetName.TikTok) }
}

/**
 * The RowScope receiver gives access to weight, so this button can only be placed inside a Row.
 */
@Composable
private fun RowScope.SocialNetButton(@DrawableRes id: Int, onClick: () -> Unit) {
	// The clip comes before clickable, so the touch ripple stays inside the fully rounded shape
	// instead of filling the image's rectangle.
	Image(
		painter = painterResource(id),
		contentDescription = "",
		contentScale = ContentScale.Fit,
		modifier = Modifier
			.weight(1f)
			.clip(RoundedCornerShape(percent = 100))
			.clickable { onClick() }
	)
}
