/*
 * Builds the views that a host screen shows for one quiz: a question view with a cover image and
 * answer buttons, and a results view with the score and a share button. All progress lives in the
 * companion `mState`, which is shared by every instance; the constructor replaces it with a fresh
 * `QuizState` for the given quiz. Each refresh runs through `update()` or a click listener, then
 * `notifyDataChanged`, then `getQuizViewState`, which builds a new view for the current stage and
 * hands it to `OnDataChangeListener`. The answer listener changes the buttons that are already
 * shown before asking for a refresh, and the next-question listener moves the state forward.
 */
package ru.belrolia.reader5.ui.quiz

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.DisplayUtils
import com.nostra13.universalimageloader.core.ImageLoader
import java.lang.ref.WeakReference
import net.cachapa.expandablelayout.ExpandableLayout
import ru.belrolia.radioSp21.textview.RegularTextView
import ru.belrolia.reader.R
import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.AnswerItem
import ru.belrolia.reader4.data.article.Media
import ru.belrolia.reader4.data.article.Quiz
import ru.belrolia.reader4.data.article.QuizQuestionItem
import ru.belrolia.shared.obsolete.CornerType
import ru.belrolia.reader5.listener.imageloader.ExternalImageLoadingListener
import ru.belrolia.riadata.settings.di.modules.applyScaledFont
import ru.belrolia.riadata.settings.di.modules.getScaledFontSize
import ru.belrolia.reader5.settings.setQuizResult
import ru.belrolia.reader5.ui.gallery.utils.showImageViewerFragment
import ru.belrolia.reader5.ui.utils.ResUtilKt.getNavBarHeight
import ru.belrolia.reader5.ui.utils.ResUtilKt.isLandscape
import ru.belrolia.reader5.ui.utils.ResUtilKt.startQuizActivity
import ru.belrolia.reader5.ui.view.ReaderImageView
import ru.belrolia.reader5.util.getQuizImgUrl
import com.SputnikTypefaces.semiBold as medium
import ru.belrolia.framework.data.DataArticle.DataImageKey
import ru.belrolia.reader4.util.imageloader.ImageLoaderHelper

/**
 * `pContext` is used only during construction, for the inflater, a dimension and a weak reference.
 * Screen sizes and other resources come from `ReaderApp`.
 */
class QuizActivityAdapter(pContext: Context, aArticle: Quiz, val articleUrl: String?, private val mListener: OnDataChangeListener?) {

    /**
     * These view fields are reassigned each time `createQuestionView` runs, so they always point
     * at the most recently built question view, including for the image load that is posted later.
     */
    private var quizQuestionBg: RelativeLayout? = null
    private lateinit var questionBgImage: ImageView

    private lateinit var questionForegroundImage: ImageView
    private var loadingDecodeFailedWorkaroundTried = false
    private var questionTextView: TextView? = null
    private var mMainHandler: Handler
    private val mOnAnswerSelected: View.OnClickListener

    /**
     * Public and not attached here. Clicking it calls `gotoNextQuestion` and then rebuilds the
     * view for the new stage.
     */
    var mOnNextQuestionButtonOnClickListener: View.OnClickListener

    /**
     * The lower bound for the question block height. `questionHeight` never returns less than
     * this.
     */
    private val quizBgMinHeight: Int
    private var mWeakContext: WeakReference<Context>? = null
    private val mInflater: LayoutInflater
    private val defaultTypefaceBody: Float = pContext.resources.getDimension(R.dimen.article_quote_text_size_body)
    private val sizeBody: Float


    /**
     * `onDataChanged` receives null for any stage that `getQuizViewState` does not build a view
     * for.
     */
    interface OnDataChangeListener {
        fun onDataChanged(view: View?)
    }

    private var answersList: QuizRadioGroup? = null
    /**
     * Reads the shared companion state, so it throws if no adapter has been constructed.
     */
    internal fun article(): Quiz {
        return mState!!.article()!!
    }

    /**
     * The image size key passed to every answer button. It is computed once in `init`.
     */
    private var keyAnswerImg: DataImageKey
    private var imgHorMargin = 0
    private var imageTopMargin = 0
    /**
     * Call this only while the stage is QUESTION. It reads `currentQuestion()` without a null
     * check.
     */
    private fun createQuestionView(): View {
        loadingDecodeFailedWorkaroundTried = false
        val quizBestQuestionView: View = mInflater.inflate(R.layout.quiz_best_question, null)
        quizQuestionBg = quizBestQuestionView.findViewById<View>(R.id.quizQuestionBg) as RelativeLayout

        questionForegroundImage = quizBestQuestionView.findViewById<View>(R.id.questionForegroundImage) as ImageView
        questionBgImage = quizBestQuestionView.findViewById<View>(R.id.questionBackgroundImage) as ImageView


        questionTextView = quizBestQuestionView.findViewById<View>(R.id.quiz_question_textview) as TextView
        val question = mState!!.currentQuestion()

        // The text must be set before the `questionHeight()` calls below, because they measure
        // this TextView.
        questionTextView!!.text = HtmlToSpannedConverter.Convert(question!!.text)
        // All three layers get the same height. Each call measures the text again, and the result
        // is the larger of the measured text block and `quizBgMinHeight`.
        questionForegroundImage.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, questionHeight())
        questionBgImage.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, questionHeight())
        quizQuestionBg!!.layoutParams = LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, questionHeight())

        // The load is posted to the main looper, so it runs after this view is returned.
        // `displayImage` therefore checks the state again before it loads.
        if (mState!!.currentQuestion()!!.cover != null)
            mMainHandler!!.post { displayImage() }

        answersList = quizBestQuestionView.findViewById<View>(R.id.answersList) as QuizRadioGroup
        val answers: ArrayList<AnswerItem> = mState!!.currentQuestion()!!.answers
        var index = 0
        val qSize = answers.size
        // Buttons are added in answer order. This lets the wrong-answer branch find the right
        // answer with `getChildAt(rightAnswerIndex)`.
        while (index < qSize) {
            answersList!!.addAnswerButton(answers[index], index, keyAnswerImg)
            index++
        }
        answersList!!.setOnButtonClickListener(mOnAnswerSelected)

        questionTextView!!.applyScaledFont(R.style.paragraph_1_m)

        return quizBestQuestionView
    }

    /**
     * Each build recounts the score and saves it again with `setQuizResult`.
     */
    private fun createResultsView(): View {
        val quizBestResultView: View = mInflater.inflate(R.layout.quiz_best_result, null)
        var qCount = 0
        for (i in questions().indices) {
            val question = questions()[i]
            val userAnswer: Int = mState!!.userAnswers()[i]
            // -1 marks an unanswered question and is not counted. Any other value indexes that
            // question's answers.
            if (userAnswer != -1 && question.answers.get(userAnswer).isRight) {
                qCount++
            }
        }
        initializeResultView(quizBestResultView, quiz!!, articleUrl, qCount)

        val id: String = quiz!!.id
        setQuizResult(id, qCount)

        return quizBestResultView
    }

    /**
     * Loads the current question's cover into the background image. The width is the full display
     * width and the height is `questionHeight()`.
     */
    private fun displayImage() {
        if (mState != null && mState!!.currentQuestion() != null) {
            val q = mState!!.currentQuestion()!!
            val cover: Media? = q.cover
            if (cover != null) {
                val imageUrl = UrlHelper.getImageUrlImpl(keyBg(), cover)

                val listener = ExternalImageLoadingListener(
                        CornerType.NoneRounded,
                        imageUrl,
                        questionHeight(),
                        DisplayUtils.getScreenWidth(ReaderApp.getInstance()),
                        questionHeight()
                )

                ImageLoader.getInstance()
                        .displayImage(imageUrl, questionBgImage,
                                ImageLoaderHelper.getInstance().configQuizImage, listener)

                // Tapping the background opens the image viewer with a single `Media` that holds
                // only the loaded URL.
                questionBgImage.setOnClickListener {
                    val urlList = ArrayList<Media>()
                    urlList.add(Media("", "", "", imageUrl, 0, "", "", "", "", 0, 0, ""))
                    showImageViewerFragment(questionBgImage.context, urlList, 0)
                }
            }
        }
    }

    /**
     * START is first moved on by `gotoStartQuiz`, so the first build already shows a question.
     * Every stage other than START, QUESTION and RESULT yields null.
     */
    private fun getQuizViewState(): View? {
        var view: View? = null
        when (mState!!.stage()) {
            QuizState.Stage.QUESTION, QuizState.Stage.START -> {
                if (mState!!.stage() === QuizState.Stage.START)
                    mState!!.gotoStartQuiz()
                view = createQuestionView()
            }
            QuizState.Stage.RESULT -> view = createResultsView()
            else -> {
            }
        }
        return view
    }

    /**
     * The third argument is 1 here, while `keyAnswerImg` uses 0.
     */
    private fun keyBg(): DataImageKey {
        val questionHeight = questionHeight()
        StringBuilder().append("questionHeight = ").append(questionHeight)
        val displayWidth = ReaderApp.getInstance().resources.displayMetrics.widthPixels
        return DataImageKey(displayWidth, questionHeight, 1)
    }

    /**
     * Measures with an exact width of the screen minus eight horizontal margins and a zero spec
     * for height, then adds the vertical padding twice. For example, a 300px text height with 24px
     * padding gives 348.
     */
    private fun textViewHeight(): Int {
        val screenWidth = DisplayUtils.getScreenWidth(ReaderApp.getInstance())
        questionTextView!!.measure(
                View.MeasureSpec.makeMeasureSpec(
                        screenWidth - ReaderApp.getInstance().resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin) * 8,
                        View.MeasureSpec.EXACTLY
                ),
                0
        )

        StringBuilder().append("measuredHeight = ").append(questionTextView!!.measuredHeight)

        return questionTextView!!.measuredHeight + ReaderApp.getInstance().resources.getDimensionPixelSize(R.dimen.quiz_question_padding) * 2
    }

    private fun notifyDataChanged() {
        mListener?.onDataChanged(getQuizViewState())
    }

    /**
     * The maximum of the two heights. With `quizBgMinHeight` at 400 and a text height of 348 it
     * returns 400; with a text height of 500 it returns 500.
     */
    private fun questionHeight(): Int {
        val textViewHeight = textViewHeight()
        return if (quizBgMinHeight > textViewHeight) quizBgMinHeight else textViewHeight
    }

    /**
     * The host's way to request the view for the current stage, for example when the quiz is first
     * shown.
     */
    fun update() {
        notifyDataChanged()
    }

    private fun questions(): ArrayList<QuizQuestionItem> {
        return mState!!.questions()
    }


    init {
        mMainHandler = Handler(ReaderApp.getInstance().mainLooper)
        // Answer clicks are ignored unless the stage is QUESTION. A second tap after answering
        // therefore changes nothing.
        mOnAnswerSelected = View.OnClickListener { view ->
            if (mState!!.stage() !== QuizState.Stage.QUESTION) {
                return@OnClickListener
            }
            // The button's tag must be its Int answer index. A tag of another type throws here.
            val answerIndex = view.tag as Int

            mState!!.handleUserAnswer(answerIndex)
            val rb = view.findViewById<View>(R.id.radioBtn) as RadioButton
            // `handleUserAnswer` has already moved the stage on, so this checks whether the answer
            // was right or wrong.
            when (mState!!.stage()) {
                QuizState.Stage.WRONG_ANSWER -> {
                    rb.isEnabled = true
                    rb.isChecked = false
                    // Reveal the right answer next to the wrong one
                    val rightAnswerBtn = answersList!!.getChildAt(mState!!.rightAnswerIndex)!!
                    // The tapped button is unchecked and the right one is checked in bold, with
                    // its text shown in its expandable area.
                    rightAnswerBtn.findViewById<RadioButton>(R.id.radioBtn).isEnabled = true
                    rightAnswerBtn.findViewById<RadioButton>(R.id.radioBtn).isChecked = true
                    rightAnswerBtn.findViewById<RadioButton>(R.id.radioBtn).typeface = medium()
                    val text = rightAnswerBtn.findViewById<ExpandableLayout>(R.id.expandableLayout).findViewById<RegularTextView>(R.id.textExpandable)
                    text.text = mState!!.rightAnswer().text
                    rightAnswerBtn.findViewById<ExpandableLayout>(R.id.expandableLayout).expand()
                }
                QuizState.Stage.CORRECT_ANSWER -> {
                    rb.isEnabled = true
                    rb.isChecked = true
                }
                else -> {
                }
            }
            // Both outcomes then show the chosen answer's annotation under the tapped button.
            view.findViewById<RadioButton>(R.id.radioBtn).typeface = medium()
            val text = view.findViewById<RegularTextView>(R.id.textExpandable)
            text.text = mState!!.currentAnswer().annotation
            view.findViewById<ExpandableLayout>(R.id.expandableLayout).expand()
            // In the answer stages `getQuizViewState` returns null, so the listener gets null
            // rather than a new view.
            notifyDataChanged()

        }
        mOnNextQuestionButtonOnClickListener = View.OnClickListener { view ->
            mState!!.gotoNextQuestion()
            notifyDataChanged()
        }
        quizBgMinHeight = ReaderApp.getInstance().resources.getDimensionPixelSize(R.dimen.quiz_bg_image_height)
        sizeBody = getScaledFontSize(defaultTypefaceBody, ApiEngineHelper.getInstance().getIntValue("settings_font_size", 100) / 100f)
        mWeakContext = WeakReference(pContext)
        mInflater = LayoutInflater.from(pContext)

        // Replaces the shared state, which resets progress for any other adapter that reads
        // `mState`.
        mState = QuizState(aArticle)
        quiz = aArticle
        val screenWidth = ReaderApp.getInstance().resources.displayMetrics.widthPixels
        imgHorMargin = ReaderApp.getInstance().resources.getDimensionPixelSize(R.dimen.quiz_answer_button_left_margin)
        imageTopMargin = ReaderApp.getInstance().resources.getDimensionPixelSize(R.dimen.quiz_answer_button_top_margin)
        val horMargin = ReaderApp.getInstance().resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin)
        // In landscape the base width is `quizBgMinHeight` instead of the screen width. Example: a
        // 1080 screen with margins of 16 and 32 gives 1080 − 32 − 64 = 984.
        val width = (if (isLandscape()) quizBgMinHeight else screenWidth) - imgHorMargin * 2 - horMargin * 2
        // Makes the image about 2:3 high, minus the top margin. For example, 984 × 2 / 3 = 656,
        // and with a margin of 20 the height is 636.
        val height = width * 2 / 3 - imageTopMargin
        keyAnswerImg = DataImageKey(width, height, 0)

        if (isLandscape()) {
            getNavBarHeight()
        }
    }

    companion object {
        /**
         * Static and shared by all adapters. The most recently constructed adapter sets it.
         */
        var mState: QuizState? = null

        var quiz: Quiz? = null

        /**
         * Fills in a results layout: full-screen sizing, the cover or a placeholder, the summary
         * text, the score line and sharing. The restart button opens the quiz again with the same
         * quiz and URL.
         */
        fun initializeResultView(view: View, quiz: Quiz, articleUrl: String?, qCount: Int) {
            val context = view.context
            val screenWidth = DisplayUtils.getScreenWidth(context)
            val screenHeight = DisplayUtils.getScreenHeight(context)
            (view.findViewById<View>(R.id.quizStartButton) as RegularTextView).setOnClickListener { startQuizActivity(quiz, articleUrl) }
            (view.findViewById<View>(R.id.quizStartButton) as RegularTextView).text = context.resources.getString(R.string.quiz_repeat)
            val fgImageView = view.findViewById<View>(R.id.foregroundImageView)
            fgImageView.layoutParams = RelativeLayout.LayoutParams(screenWidth, screenHeight)
            val imgView: ReaderImageView = view.findViewById<View>(R.id.bgImageView) as ReaderImageView
            imgView.layoutParams = RelativeLayout.LayoutParams(screenWidth, screenHeight)
            val lp = RelativeLayout.LayoutParams(screenWidth, screenHeight)
            view.layoutParams = lp
            val cover = quiz.cover
            if (cover != null) {
                val imageUrl = cover.getQuizImgUrl()

                val listener = ExternalImageLoadingListener(
                        CornerType.TopRounded,
                        imageUrl,
                        screenHeight,
                        screenWidth,
                        screenHeight
                )

                ImageLoader.getInstance().displayImage(imageUrl, view.findViewById<View>(R.id.bgImageView) as ReaderImageView,
                        ImageLoaderHelper.getInstance().configQuizImage, listener)
            } else {
                val imageView: ReaderImageView = view.findViewById<View>(R.id.bgImageView) as ReaderImageView
                imageView.setImageResource(R.drawable.placeholder_vertical)
            }
            val questionsSize = quiz.questions.size
            // Integer percent that rounds down. For example, 2 right out of 3 gives 66.
            val qAnswerPercent = qCount * 100 / questionsSize
            val totalResults = quiz.totalResults
            if (totalResults != null) {
                // Maps the percent to a bucket of width 100 / size. With 3 results the width is
                // 33, so 66 / 33 = 2 and 32 / 33 = 0.
                val stepped =
                    qAnswerPercent / (100 / totalResults.size)
                // 100% with 3 results gives 100 / 33 = 3, which equals the size, so it is pulled
                // back to the last entry, 2.
                val index: Int = if (stepped == totalResults.size) stepped - 1 else stepped

                val fullAnswer: String = totalResults[index]
                (view.findViewById<View>(R.id.full_answer) as TextView).text = fullAnswer
            }

            val quizTitleText = view.findViewById<View>(com.dordeza.sputnik.R.id.quizTitleText) as TextView
            quizTitleText.applyScaledFont(R.style.header_1_m)
            // The same string is reused as the share text, with the article URL on the next line.
            val quizTitle: String = ReaderApp.getInstance().getString(R.string.quiz_results_rating, qAnswerPercent, qCount, questionsSize)
            quizTitleText.text = quizTitle
            // Without an article URL the share button is hidden.
            if (articleUrl != null) {
                val shareButton = view.findViewById<View>(R.id.quizResultShare) as LinearLayout
                shareButton.setOnClickListener { shareView ->
                    shareResult(shareView.context, "$quizTitle\n$articleUrl")
                }
            } else {
                (view.findViewById<View>(R.id.quizResultShare) as LinearLayout).visibility = View.GONE
            }
        }

        /**
         * Sends plain text through the system chooser, titled with the share string from
         * resources.
         */
        fun shareResult(context: Context, whatToShare: String) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, whatToShare)
            shareIntent.type = "text/plain"
            context.startActivity(Intent.createChooser(shareIntent, context.resources.getText(R.string.quiz_share_results)))
        }

    }


}
