/*
 * Lays out the not-found message and, when an address is given, the address as a tappable line;
 * the caller's onLink decides what a tap does.
 */
package ru.belrolia.radioSp21.obsolete.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dordeza.sputnik.R

/** The body of the no-article screen: that the article is not in the app, and its address to open. */
object NoArticleFoundView {
    @JvmStatic
    @Composable
    fun render(url: String?, modifier: Modifier = Modifier, onLink: (String) -> Unit) {
        Column(modifier.fillMaxWidth().padding(16.dp)) {
            Text(stringResource(R.string.article_not_found), color = colorResource(R.color.label_primary))
            // A null or empty url shows only the message.
            if (!url.isNullOrEmpty()) {
                Text(url, Modifier.padding(top = 8.dp).clickable { onLink(url) }, color = colorResource(R.color.tint_primary))
            }
        }
    }
}
