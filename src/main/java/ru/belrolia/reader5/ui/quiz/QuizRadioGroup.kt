/*
 * Builds the list of answer buttons for the current quiz question, adding one child view per
 * answer from either a text layout or an image layout. Each child is tagged with its answer index,
 * so a single shared click listener can tell which answer was picked. The listener may be set
 * before or after the buttons are added, and either way every child ends up with it.
 */
package ru.belrolia.reader5.ui.quiz

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton

import com.nostra13.universalimageloader.core.ImageLoader

import ru.belrolia.reader.R
import ru.belrolia.reader4.data.article.AnswerItem
import ru.belrolia.shared.obsolete.CornerType
import ru.belrolia.reader5.listener.imageloader.ExternalImageLoadingListener
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.framework.data.DataArticle.DataImageKey
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper

class QuizRadioGroup(aContext: Context, aAttrs: AttributeSet) : LinearLayout(aContext, aAttrs) {

    private var mOnButtonClickListener: View.OnClickListener? = null
    private val mInflater: LayoutInflater

    init {
        mInflater = LayoutInflater.from(context)
    }

    /**
     * Picks the image layout when the current question's type is "image" or the answer has no text
     * but has a cover; otherwise it uses the text layout with a scaled font. The question type
     * comes from the shared QuizActivityAdapter.mState, so that state must already point at a
     * question.
     */
    fun addAnswerButton(answerItem: AnswerItem, index: Int, keyAnswerImg: DataImageKey) {
        var button: View? = null
        val strQuestionType = QuizActivityAdapter.mState!!.currentQuestion()!!.type
        if ("image" != strQuestionType && !isPhotoAnswer(answerItem)) {
            button = mInflater.inflate(R.layout.quiz_answer_radio_button_txt, null)
            (button.findViewById<View>(R.id.radioBtn) as RadioButton).text = answerItem.text
            (button.findViewById<View>(R.id.radioBtn) as RadioButton).applyScaledFont(
                R.style.paragraph_1_chat
            )
        } else {
            button = mInflater.inflate(R.layout.quiz_answer_radio_button_img, null)
            val strImgUrl = UrlHelper.getImageUrlImpl(keyAnswerImg, answerItem.cover)
            val exLoader = ExternalImageLoadingListener(
                CornerType.Rounded,
                strImgUrl, keyAnswerImg.h.toInt(), 1, 1
            )
            ImageLoader.getInstance().displayImage(
                strImgUrl, button!!.findViewById<View>(R.id.answerImg) as RoundedImageView,
                ImageLoaderHelper.getInstance().configSocialImage, exLoader
            )
        }
        // The tag carries the answer index for the click listener. The -1 and -2 are MATCH_PARENT
        // width and WRAP_CONTENT height.
        button!!.tag = index
        button.setOnClickListener(mOnButtonClickListener)
        addView(button, LayoutParams(-1, -2))
    }

    /**
     * Stores the listener for buttons added later and also sets it on every child already present.
     */
    fun setOnButtonClickListener(aListener: View.OnClickListener) {
        mOnButtonClickListener = aListener
        val childCount = childCount
        for (i in 0..childCount - 1) {
            getChildAt(i).setOnClickListener(aListener)
        }
    }

    /**
     * An answer counts as a photo answer only when its text is null or empty and a cover is
     * present.
     */
    fun isPhotoAnswer(answerItem: AnswerItem): Boolean {
        return TextUtils.isEmpty(answerItem.text) && answerItem.cover != null
    }
}
