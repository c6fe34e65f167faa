/*
 * Tracks one run through a quiz as a small state machine: the stage, the current question, the
 * answer on display and the first answer given to each question. It starts in START at question 0.
 * gotoNextQuestion moves it to QUESTION, and handleUserAnswer then moves it to CORRECT_ANSWER or
 * WRONG_ANSWER. From WRONG_ANSWER the caller can retry with answerQuestionAgain or reveal the
 * right answer with gotoRightAnswer. Apart from gotoStartQuiz, each transition ignores calls made
 * in a stage it does not handle, and past the last question the state becomes RESULT with index
 * -1.
 */
package ru.belrolia.reader5.ui.quiz

import ru.belrolia.reader4.data.article.AnswerItem
import ru.belrolia.reader4.data.article.Quiz
import ru.belrolia.reader4.data.article.QuizQuestionItem

class QuizState(aArticle: Quiz) {

    private var quiz: Quiz? = aArticle

    private var mQuestionIndex: Int = 0 // current question index, -1 once the result stage is reached

    // first answer index the user gave to each question, -1 while the question is unanswered
    private val mUserAnswers: ArrayList<Int>
    private var mCurrentAnswerIndex: Int = 0   // index of the answer shown for the current question

    private var mArticleGuid: String? = null

    private var mStage: Stage? = null
    private var isUserAnswerCorrect: Boolean = false

    var rightAnswerIndex: Int = 0

    /**
     * isAnswer groups the two stages in which an answer is being shown.
     */
    enum class Stage {
        QUESTION,
        WRONG_ANSWER,
        CORRECT_ANSWER,
        RESULT,
        START;


        internal val isAnswer: Boolean
            get() = this == CORRECT_ANSWER || this == WRONG_ANSWER
    }


    /**
     * After init the stage is START, the question index is 0, both answer indexes are -1, and the
     * answer list holds one -1 per question.
     */
    init {
        mQuestionIndex = -1
        mStage = Stage.QUESTION
        rightAnswerIndex = -1
        mCurrentAnswerIndex = -1
        mArticleGuid = aArticle.id
        mStage = Stage.START
        mQuestionIndex = 0
        mUserAnswers = ArrayList()
        for (i in 0..quiz!!.questions.size - 1) {
            mUserAnswers.add(-1)
        }
    }

    internal fun answerQuestionAgain() {
        if (mStage == Stage.WRONG_ANSWER) {
            mStage = Stage.QUESTION
            mCurrentAnswerIndex = -1
        }
    }

    fun currentQuestion(): QuizQuestionItem? {
        return if (mStage == Stage.RESULT) null else questions()[mQuestionIndex]
    }

    internal fun gotoNextQuestion() {
        // With 3 questions at index 2 in an answer stage, the index check fails and the state
        // moves to RESULT with index -1. From START an empty quiz also ends in RESULT, since 0 <
        // -1 is false.
        if (mStage == Stage.WRONG_ANSWER || mStage == Stage.CORRECT_ANSWER || mStage == Stage.START) {
            if (mStage == Stage.START && questions().isNotEmpty()) {
                mStage = Stage.QUESTION
                mCurrentAnswerIndex = -1
            } else if (mQuestionIndex < questions().size - 1) {
                mQuestionIndex++
                mStage = Stage.QUESTION
                mCurrentAnswerIndex = -1
            } else {
                mQuestionIndex = -1
                mStage = Stage.RESULT
                mCurrentAnswerIndex = -1
            }
        }
    }

    /**
     * Reveals the first answer flagged right by making it the shown answer and switching to
     * CORRECT_ANSWER, while isUserAnswerCorrect is set to false to record the miss.
     */
    internal fun gotoRightAnswer() {
        if (mStage != Stage.WRONG_ANSWER) {
            return
        }

        var i = 0
        val size = currentQuestion()!!.answers.size
        while (i < size) {
            if (currentQuestion()!!.answers[i].isRight) {
                mCurrentAnswerIndex = i
                break
            }
            i++
        }

        mStage = Stage.CORRECT_ANSWER
        isUserAnswerCorrect = false
    }

    /**
     * Sets QUESTION at index 0 without clearing the recorded answers or the shown answer index.
     */
    fun gotoStartQuiz() {
        mStage = Stage.QUESTION
        mQuestionIndex = 0
    }

    // user selected the answer, set related stage
    internal fun handleUserAnswer(aAnswerIndex: Int) {
        if (mStage != Stage.QUESTION) {
            return
        }

        // The stage guard means currentQuestion is not null here; aAnswerIndex must be a valid
        // index into its answers.
        val isRight = currentQuestion()!!.answers[aAnswerIndex].isRight
        mStage = if (isRight) Stage.CORRECT_ANSWER else Stage.WRONG_ANSWER
        isUserAnswerCorrect = isRight
        mCurrentAnswerIndex = aAnswerIndex

        // On a wrong pick, rightAnswerIndex becomes the first answer flagged right, so
        // rightAnswer() can show it beside the user's choice.
        if (!isRight) {
            var i = 0
            for (answerItem in currentQuestion()!!.answers) {
                if (answerItem.isRight) {
                    rightAnswerIndex = i
                    break
                }

                i++
            }
        } else
            rightAnswerIndex = aAnswerIndex


        // Only the first attempt is kept: picking 2, retrying through answerQuestionAgain and then
        // picking 0 leaves 2 recorded.
        if (mUserAnswers.get(mQuestionIndex) == -1) {
            mUserAnswers.set(mQuestionIndex, aAnswerIndex)
        }
    }

    internal fun article(): Quiz? {
        return quiz
    }

    /**
     * Meant for an answer stage, since mCurrentAnswerIndex is -1 in QUESTION, START and RESULT.
     */
    internal fun currentAnswer(): AnswerItem {
        return currentQuestion()!!.answers[mCurrentAnswerIndex]
    }

    fun questionIndex(): Int {
        return mQuestionIndex
    }

    internal fun questions(): ArrayList<QuizQuestionItem> {
        return quiz!!.questions
    }

    fun rightAnswer(): AnswerItem {
        return currentQuestion()!!.answers[rightAnswerIndex]
    }

    fun stage(): Stage? {
        return mStage
    }


    internal fun userAnswers(): List<Int> {
        return mUserAnswers
    }
}
