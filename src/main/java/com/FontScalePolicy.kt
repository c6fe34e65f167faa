@file:JvmName("FontScalePolicy")

package com

import android.app.Application
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode

/** Texts keep their style's size unscaled where the reader's text scale cannot be read: in previews, or with no app. */
@Composable
fun useFixedSize(app: Application?): Boolean = LocalInspectionMode.current || app == null
