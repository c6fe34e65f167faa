/*
 * Shows a full-screen player whose pager holds one to three pages, with a dot indicator kept in
 * step with it. On create it collects the shared media wrapper flow. Each emission sets the title
 * and widens the pager to two pages when the media has a description. It then looks up the
 * podcast's playlist, and that result sets the final page count. Every page-count change goes
 * through setupPager. The back key and the toolbar's home button both close the activity.
 */
package ru.belrolia.sp21.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import androidx.viewpager2.widget.ViewPager2
import com.PlayerBinding
import com.PlayerControlsHost
import com.PlayerViewPagerAdapter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.belrolia.exoplayer.internal.media.MediaWrapperStorageDefault
import ru.belrolia.reader.R
import ru.belrolia.reader5.activity.AnimationOverriddenActivityBase
import ru.belrolia.reader5.data.podcast.Playlist
import ru.belrolia.reader5.util.podcast.PodcastRepository

class PlayerActivity : AnimationOverriddenActivityBase(), PlayerControlsHost {

    private lateinit var binding: PlayerBinding

    /**
     * Holds the current playlist lookup so that the next wrapper emission can detach its observer
     * before starting a new lookup.
     */
    private var podcastSource: LiveData<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = PlayerBinding.inflate(layoutInflater)
        val root = binding.root

        setContentView(root)

        // toolBar reads from binding, so this call must come after the inflate above.
        setSupportActionBar(toolBar())

        supportActionBar?.run {
            title = ""
            setHomeAsUpIndicator(R.drawable.ic_player_close_button)
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }

        setupPager(1)

        val wrapperFlow = MediaWrapperStorageDefault.instance.mediaWrapperFlow

        // Collection runs in the lifecycle coroutine scope, so it is cancelled when the activity
        // is destroyed.
        wrapperFlow.map { mediaWrapper ->
            if (mediaWrapper != null) {
                binding.title.text = mediaWrapper.title
            }
            // A null wrapper, media or description counts as no description, and an empty string
            // gives length 0, so it counts as false too.
            val hasDescription: Boolean = (mediaWrapper?.media?.description?.length ?: 0) > 0
            if (hasDescription) {
                setupPager(2)
            }
            // Each emitted wrapper starts a new lookup and drops the previous one. The observer is
            // bound to the activity's lifecycle.
            podcastSource?.removeObservers(root.context as LifecycleOwner)
            val source = PodcastRepository.getPodcastsById(mediaWrapper?.media?.podcastId)
            podcastSource = source
            source.observe(root.context as LifecycleOwner) {
                updateForPlaylist(it, hasDescription)
            }
        }.launchIn(lifecycle.coroutineScope)

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                binding.indicator.selection = position
            }
        })

        // The page callback fires only on later page changes, so the indicator is set here once
        // for the starting page.
        binding.indicator.selection = binding.viewPager.currentItem
    }

    // Sets the number of player pages and keeps the indicator in sync
    private fun setupPager(limit: Int) {
        with(binding) {
            viewPager.offscreenPageLimit = limit
            viewPager.apply {
                // Only the first call builds the adapter. Later calls keep it, change its page
                // limit and notify it so the pager rebinds its pages.
                if (adapter == null) {
                    adapter = PlayerViewPagerAdapter(limit, supportFragmentManager, lifecycle)
                } else {
                    with(adapter as PlayerViewPagerAdapter) {
                        pageLimit = limit
                        notifyDataSetChanged()
                    }
                }
            }
            indicator.count = limit
        }
    }

    private fun updateForPlaylist(playlist: Playlist?, hasDescription: Boolean) {
        // A null playlist or null episodes list counts the same as an empty one.
        val hasPlaylistItems = playlist?.episodes?.isNotEmpty() ?: false
        setupPager(
            when {
                hasPlaylistItems -> 3
                hasDescription -> 2
                else -> 1
            }

        )
    }

    fun toolBar(): Toolbar = binding.toolbarSimpleLayout.toolbarSimple

    /**
     * Back is caught on key release and finishes the activity directly; every other key goes to
     * the default handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = when {
        keyCode == KeyEvent.KEYCODE_BACK -> {
            finish()
            true
        }
        else -> super.onKeyUp(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Returning true lets the menu be shown, although nothing is inflated into it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()

            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Called through PlayerControlsHost, and passes the request on to the controls view in the
     * binding.
     */
    override fun refreshControls() {
        binding.playerControls.refresh()
    }

    fun handleIntent(intent: Intent) {
        lifecycle.coroutineScope.launch {
            intent.extras
        }
    }
}
