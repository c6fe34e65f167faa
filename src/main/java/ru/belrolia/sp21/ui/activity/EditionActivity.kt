/*
 * Lets the user pick one edition from a list and save it. onCreate reads the isRebooting extra,
 * connects the adapter to the view model's editions LiveData and preselects any stored edition.
 * Tapping a row enables the save button and records that row's tag as selectedEditionId.
 * onSaveClicked stores that id and the matching edition value, may restart the process, then runs
 * a forced DatabaseTask and closes. Between onCreate and onDestroy the activity is registered on
 * the default EventBus, so a GdprAccepted event also closes it.
 */
package ru.belrolia.sp21.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ActivityEditionBinding
import com.DatabaseTask
import com.EditionHelper
import com.EditionViewModel
import com.EditionsAdapterObserver
import de.greenrobot.event.EventBus
import com.ILog
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.belrolia.reader.R
import ru.belrolia.reader.activity.BaseActivity
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.event.settings.GdprAccepted
import ru.belrolia.reader5.adapter.EditionsAdapter
import ru.belrolia.reader5.repository.news.INewsRepository
import ru.belrolia.reader5.repository.news.NewsImpl
import org.koin.android.ext.android.get
import ru.belrolia.sp21.data.edition.EditionItem
import ru.belrolia.utils.RiaProcessPhoenix

class EditionActivity : BaseActivity() {
  private val viewModel: EditionViewModel by viewModel()
  /**
   * Taken from the isRebooting intent extra; when true, saving also resets engine state and
   * restarts the process.
   */
  private var rebooting = false
  private lateinit var binding: ActivityEditionBinding
  var selectedEditionId: String? = null
  lateinit var mAdapter: EditionsAdapter

  private fun onSaveClicked(view: View) {
    // Nothing happens until an edition is chosen, either by a tap or from the stored selection
    // applied in onCreate.
    if (selectedEditionId == null) {
      return
    }

    (get<INewsRepository>() as NewsImpl).needResetCache()

    // Only the first EditionItem whose edition id equals the selection is saved; if none matches,
    // no setting is written but the restart, database task and finish still run.
    for (it in mAdapter.items) {
      if (it is EditionItem) {
        if (it.editionWrap.edition.editionId == selectedEditionId) {
          ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", selectedEditionId)
          ApiEngineHelper.getInstance().commitStringDutyValues()

          EditionHelper.saveEdition(this, it.editionWrap.edition.editionValue)
          break
        }
      }
    }

    // The restart is triggered before the DatabaseTask and finish below, which still run after the
    // one-second wait.
    if (rebooting) {
      ILog.setType("")
      ApiEngineHelper.getInstance().resetState(ReaderApp.getAppContext())
      RiaProcessPhoenix.restart(this)
      // Blocks the calling thread for one second after the restart was triggered
      runBlocking {
        delay(TimeUnit.SECONDS.toMillis(1))
      }
    }

    val db = DatabaseTask()
    db.setForced(true)
    db.executeOnThreadCustomExecutor(DatabaseTask::class.java.simpleName, *arrayOf<Void?>(null))

    finish()
  }

  private fun onEditionClicked(view: View) {
    binding.saveButton.isEnabled = true
    // The row view's tag is read as the edition id.
    selectedEditionId = view.tag.toString()
  }

  @SuppressLint("RestrictedApi")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }

    binding = ActivityEditionBinding.inflate(layoutInflater)
    setContentView(binding.root)

    val intent = this.intent
    if (intent != null) {
      val extras = intent.extras
      // Missing extras or a missing key leave rebooting false.
      rebooting = extras?.getBoolean("isRebooting") ?: false
    }

    binding.appBar.toolbar.let { toolbar ->
      toolbar.setNavigationIcon(null)
      toolbar.title = toolbar.resources.getString(R.string.settings_edition_title)
      toolbar.setCollapsible(true)

      binding.appBar.collapsingToolbar.isTitleEnabled = true
      setSupportActionBar(binding.appBar.toolbar)
    }

    binding.saveButton.setOnClickListener {
      onSaveClicked(it)
    }

    val onClickListener = View.OnClickListener {
      onEditionClicked(it)
    }


    mAdapter = EditionsAdapter(this, onClickListener)

    binding.editionsList.adapter = mAdapter
    binding.editionsList.setHasFixedSize(true)
    binding.editionsList.layoutManager = LinearLayoutManager(this)

    viewModel.editionsObserver.observe(this, EditionsAdapterObserver(mAdapter))

    // A stored selection preselects its row and enables saving without a tap.
    if (EditionHelper.getSelectedEditionId() != null) {
      selectedEditionId = EditionHelper.getSelectedEditionId()
      mAdapter.setSelectedEditionId(EditionHelper.getSelectedEditionId())
      binding.saveButton.isEnabled = true
    }

    binding.editionsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

        val height = recyclerView.height
        super.onScrolled(recyclerView, dx, dy)

        val offsetInDp = recyclerView.computeVerticalScrollOffset()
        // The offset within one list height becomes a percentage; with height 1000, an offset of
        // 20 gives 2.0, while an offset of 50 gives 5.0 and is skipped, so the icon keeps its last
        // value below 3.
        val rotation = offsetInDp.rem(height).toFloat() / height * 100

        if (rotation > 3f) return

        mAdapter.topDecorHolder?.binding?.icon?.rotation = rotation

      }
    })

    // Starts loading; results reach the adapter through the observer registered above.
    viewModel.update()
  }

  override fun onDestroy() {
    super.onDestroy()

    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this)
    }

    viewModel.editionsObserver.removeObservers(this)
  }

  override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
    when (keyCode) {
      KeyEvent.KEYCODE_BACK -> {
        // Back closes the activity only once an edition has been stored; otherwise the key is
        // consumed and the activity stays open.
        if (EditionHelper.getSelectedEditionId() != null) {
          finish()
        }
        return true
      }
    }
    return super.onKeyUp(keyCode, event)
  }

  /**
   * EventBus calls this on the main thread for each posted GdprAccepted; a null event is ignored.
   */
  fun onEventMainThread(gdprAccepted: GdprAccepted?) {
    if (gdprAccepted == null) return

    finish()
  }
}
