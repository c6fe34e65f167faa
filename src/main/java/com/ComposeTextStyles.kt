@file:JvmName("ComposeTextStyles")

package com

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import ria.ui.views.styles.ComposeFontStyle

/** The font family of a text style (the app ships no fonts of its own: the system's). */
@Composable
fun textStyle(style: ComposeFontStyle?): FontFamily = FontFamily.Default
