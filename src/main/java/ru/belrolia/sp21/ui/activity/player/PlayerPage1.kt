/*
 * Shows the description of the current media as text. The description view gets its scaled body
 * font first, then follows MediaWrapperStorageDefault's media flow while the view lives and
 * replaces the text on each emission.
 */
package ru.belrolia.sp21.ui.activity.player

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.BaseFragment
import com.FragmentPlayerPage1Binding
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import ru.belrolia.exoplayer.internal.media.MediaWrapperStorageDefault
import ru.belrolia.reader.R
import ru.belrolia.riadata.settings.di.modules.applyScaledFont

class PlayerPage1 : BaseFragment() {
  private lateinit var binding: FragmentPlayerPage1Binding

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    binding = FragmentPlayerPage1Binding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Applied before collection starts, so each description set below is shown with this style.
    binding.description.applyScaledFont(R.style.body)
    MediaWrapperStorageDefault.instance.mediaWrapperFlow.map {
      // A null wrapper, media or description yields null, which clears the view instead of keeping
      // the previous description.
      val text = it?.media?.description
      binding.description.text = text
    }.launchIn(viewLifecycleOwner.lifecycleScope)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
