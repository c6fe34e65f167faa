package ru.belrolia.reader5.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import com.dordeza.sputnik.R
import ru.belrolia.reader4.data.hs.Feed
import ru.belrolia.reader5.ui.fragment.ListOfArticlesFragment

/** A tag's feed ("tagFeed", from the article's tag "tagItem"), listed as the main screen lists feeds. */
class BestTagActivity : NavigationBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container_main })
        val feed = intent.getSerializableExtra("tagFeed") as? Feed
        if (savedInstanceState == null && feed != null) {
            val args = Bundle()
            args.putString(ListOfArticlesFragment.BUNDLE_KEY_FEED_ID, feed.id)
            args.putBoolean(ListOfArticlesFragment.HAS_BACK_BUTTON, true)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_main, ListOfArticlesFragment::class.java, args, feed.id)
                .commit()
        }
    }

    // The feed's toolbar is the support action bar, so its back arrow arrives as the home item.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
