/*
 * Shows the cover image of the current media: after the view is created it follows
 * MediaWrapperStorageDefault's media flow while the view lives. For each item it loads the item's
 * square image URL into the cover view through ImageLoader, and it hides the placeholder once a
 * load completes.
 */
package ru.belrolia.sp21.ui.activity.player

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import com.BaseFragment
import com.FragmentPlayerPage0Binding
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.belrolia.exoplayer.internal.media.MediaWrapperStorageDefault
import ru.belrolia.reader5.util.getSquareUrl

class PlayerPage0 : BaseFragment() {
  /**
   * Assigned in onCreateView, which runs before onViewCreated, so the flow callbacks below can use
   * it.
   */
  private lateinit var binding: FragmentPlayerPage0Binding

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = FragmentPlayerPage0Binding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onStop() {
    super.onStop()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val intentExtras = requireActivity().intent
    handleIntent(intentExtras)

    // map does its work as a side effect, and launchIn collects it in the view lifecycle scope, so
    // updates stop when the view is destroyed. A null wrapper or media skips the load and leaves
    // the image and placeholder as they are.
    MediaWrapperStorageDefault.instance.mediaWrapperFlow.map {
      it?.media?.also { mediaItem ->
        ImageLoader.getInstance().displayImage(
            mediaItem.getSquareUrl(),
            binding.coverImage,
            object : SimpleImageLoadingListener() {
              override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
                // Only a completed load hides the placeholder, so it stays visible until an image
                // has actually arrived.
                binding.placeholder.isGone = true
              }
            })
      }
    }.launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  private fun handleIntent(intent: Intent) {
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
      intent.extras
    }
  }
}
