/*
 * Binds a quiz body item into a list row by inflating one of two alternative layouts through view
 * stubs: the result layout when a stored quiz result exists, the start layout otherwise. Each stub
 * is inflated at most once per holder, and the two inflated views are then switched by visibility,
 * so a recycled holder can move between states. The start state wires a button that launches the
 * quiz and fills in the cover image and title. Both states take the article URL from the first
 * headline item in the full body list.
 */
package ru.belrolia.reader5.holder.article

import ru.belrolia.shared.obsolete.CornerType
import android.text.TextUtils
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import com.BaseViewHolder
import com.DisplayUtils
import com.nostra13.universalimageloader.core.ImageLoader
import ru.belrolia.radioSp21.textview.SemiBoldTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.data.article.IBodyItem
import ru.belrolia.reader4.data.article.Quiz
import ru.belrolia.reader4.data.article.body.HeadlineBodyItem
import ru.belrolia.reader5.listener.imageloader.ExternalImageLoadingListener
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.reader5.settings.getQuizResult
import ru.belrolia.reader5.settings.isLoadingImage
import ru.belrolia.reader5.ui.quiz.QuizActivityAdapter
import ru.belrolia.reader5.ui.utils.ResUtilKt.startQuizActivity
import ru.belrolia.reader5.ui.view.RoundedImageView
import ru.belrolia.reader5.util.getQuizImgUrl
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper

class QuizImageItemHolder(val view: View) : BaseViewHolder(view) {
    private var viewStub: ViewStub? = null
    private var viewResStub: ViewStub? = null

    private var viewInflated: View? = null
    private var viewStartInflated: View? = null
    private var viewResInflated: View? = null

    override fun setupScheme() {
    }

    fun onBind(pData: Quiz, fullData: ArrayList<IBodyItem>) {
        val quizResult = getQuizResult(pData.id)
        // A negative stored value means there is no result, so a score of zero still counts as a
        // result.
        val isGotResult = (quizResult >= 0)
        val resourceId = if(isGotResult) R.layout.quiz_best_result else R.layout.item_body_best_quiz
        var viewStubSelected: ViewStub? = null


        // Each stub is looked up and inflated only on the first bind in its state; on later binds
        // viewStubSelected stays null and the views inflated earlier are reused.
        if(isGotResult) {
            if(viewResStub == null) {
                viewResStub = view.findViewById<View>(R.id.quizResultViewStub) as ViewStub
                viewStubSelected = viewResStub

                viewStub?.visibility = View.GONE
            }
        } else {
            if(viewStub == null) {
                viewStub = view.findViewById<View>(R.id.quizViewStub) as ViewStub
                viewStubSelected = viewStub

                viewResStub?.visibility = View.GONE
            }
        }

        viewStubSelected?.let { stub ->
            stub.layoutResource = resourceId
            viewInflated = stub.inflate()
            if(isGotResult) viewResInflated = viewInflated else viewStartInflated = viewInflated
        }
        // This is reassigned even when nothing was inflated, so that on a rebind viewInflated
        // points at the current state's view rather than at whichever view was inflated last.
        viewInflated = if(isGotResult) viewResInflated else viewStartInflated
        // Hiding the other state's view matters when a recycled holder switches, for example from
        // start to result after the quiz has been taken.
        viewResInflated?.visibility = if(isGotResult) View.VISIBLE else View.GONE
        viewStartInflated?.visibility = if(isGotResult) View.GONE else View.VISIBLE

        val articleUrl = articleUrl(fullData)
        viewInflated?.let { viewInf ->
            if(isGotResult) {
                QuizActivityAdapter.initializeResultView(viewInf, pData, articleUrl, quizResult)
            } else {
                viewInf.findViewById<TextView>(com.dordeza.sputnik.R.id.quizStartButton).apply {
                    setText(R.string.quiz_cell_title)
                    applyScaledFont(R.style.paragraph_1_r)
                    setOnClickListener {
                        startQuizActivity(pData, articleUrl)
                    }
                }

                // A null or empty quiz title falls back to the headline title, which may itself be
                // null if the body has no headline.
                setImageAndTitle(viewInf, pData, if (TextUtils.isEmpty(pData.title)) articleTitle(fullData) else pData.title)
            }
        }
    }

    private fun setImageAndTitle(view: View, quiz: Quiz, title: String?) {
        val context = view.findViewById<RoundedImageView>(R.id.bgImageView).context
        // Without a cover, or with an empty cover id, neither the title nor the image is set, so
        // the views keep whatever they showed before.
        quiz.cover?.let { img ->

            if (!TextUtils.isEmpty(img.id)) {
                view.findViewById<SemiBoldTextView>(R.id.quizTitleText).apply {
                    text = title
                    applyScaledFont(R.style.header_1_m)
                }
                val screenHeight = DisplayUtils.getScreenHeight(context)
                val screenWidth = DisplayUtils.getScreenWidth(context)
                val url = img.getQuizImgUrl()

                val listener = ExternalImageLoadingListener(
                    CornerType.TopRounded, url, screenWidth, screenHeight, screenWidth
                )

                // When isLoadingImage is false, a fixed local address is passed instead of the
                // cover URL, while the listener is still given the real URL.
                val imageUrl = if (isLoadingImage) {
                    url
                } else {
                    "https://127.0.0.1"
                }

                ImageLoader.getInstance().displayImage(
                    imageUrl, view.findViewById<RoundedImageView>(R.id.bgImageView),
                    ImageLoaderHelper.getInstance().configQuizImage, listener
                )
            }
        }
    }

    /**
     * Returns the title of the first HeadlineBodyItem in the list, or null when there is none.
     */
    private fun articleTitle(fullData: ArrayList<IBodyItem>): String? {
        fullData.forEach {
            if ((it is HeadlineBodyItem))
                return it.title
        }
        return null
    }

    /**
     * Uses the same first HeadlineBodyItem as articleTitle, so the title and the URL come from the
     * same headline.
     */
    private fun articleUrl(fullData: ArrayList<IBodyItem>): String? {
        fullData.forEach {
            if ((it is HeadlineBodyItem))
                return it.articleUrl
        }
        return null
    }

}
