package ria.ui.views.styles

import androidx.compose.ui.text.font.FontWeight

/** The text styles of the Compose screens: a size in sp (before the reader's text scale) and a weight. */
enum class ComposeFontStyle(val fontSize: Int, val fontWeight: FontWeight) {
    Header1(24, FontWeight.Bold),
    Header4(17, FontWeight.SemiBold),
    Paragraph1Reg(16, FontWeight.Normal),
    Paragraph1Med(16, FontWeight.Medium),
    Paragraph2Reg(14, FontWeight.Normal),
    Paragraph3Reg(12, FontWeight.Normal),
}
