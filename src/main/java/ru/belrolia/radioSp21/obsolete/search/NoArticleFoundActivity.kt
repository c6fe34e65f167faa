package ru.belrolia.radioSp21.obsolete.search

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import com.NoArticleFoundComposables

/**
 * Shown when an article the reader asked for is not found: a bar with a back button, and the
 * article's address ("url" extra) to open on the web (NoArticleFoundComposables).
 */
class NoArticleFoundActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { NoArticleFoundComposables.INSTANCE.scaffoldLambda.invoke(currentComposer, 0) }
    }
}
