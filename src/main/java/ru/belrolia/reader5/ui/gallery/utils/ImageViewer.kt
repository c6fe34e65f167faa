package ru.belrolia.reader5.ui.gallery.utils

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import ru.belrolia.reader4.data.article.Media

/** Shows the image at index full screen over the current screen; a tap closes it. */
fun showImageViewerFragment(context: Context, images: List<Media>, index: Int) {
    val imageView = ImageView(context)
    val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    dialog.setContentView(imageView)
    imageView.setOnClickListener { dialog.dismiss() }
    ImageLoader.getInstance().displayImage(images[index].downloadUrl, imageView)
    dialog.show()
}
