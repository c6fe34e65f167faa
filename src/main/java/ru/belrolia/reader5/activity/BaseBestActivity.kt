/*
 * Base activity that keeps text size independent of the system font scale and applies the edition
 * and user color scheme. It applies them in onCreate and again on every onResume, each time before
 * the super call. It locks orientation when required, tracks whether it is resumed, and can mark
 * an article as opened and start its aria task.
 */
package ru.belrolia.reader5.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.AriaTask
import com.EditionHelper

import com.OrientationLock

import ru.belrolia.reader4.ApiEngineHelper
import ru.belrolia.reader4.ReaderApp
import ru.belrolia.reader4.data.article.ArticleFull
import ru.belrolia.reader5.data.aria.AriaModel
import ru.belrolia.reader5.settings.applyUserColorScheme
import ru.belrolia.reader5.util.OrientationChecker

open class BaseBestActivity : AppCompatActivity() {

    /**
     * Set true only after super.onResume returns and set false before super.onPause runs.
     */
    private var isResumedState = false

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        //нужно, чтобы не учитывать системную настройку "размер шрифта"
        val overrideConfiguration = Configuration(newBase?.resources?.configuration)
        overrideConfiguration.fontScale = 1.0f
        applyOverrideConfiguration(overrideConfiguration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyEdition(this)
        applyUserColorScheme()

        //включаем поддержку векторных ресурсов (VectorDrawable)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(
            true
        )
        super.onCreate(savedInstanceState)

        // isRotated is true when OrientationLock needs no lock, so lockIfNeed runs only when a
        // lock is required; subclasses can override isRotated to skip it.
        if (!isRotated()) {
            // фиксируем ориентацию экрана при необходимости
            OrientationChecker.lockIfNeed(this)
        }

    }

    open fun isRotated(): Boolean {
        return !OrientationLock.isRequired()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        isResumedState = false
        super.onPause()
    }

    override fun onResume() {

        // Repeats the onCreate steps so each return to the foreground applies the edition and
        // color scheme again.
        applyEdition(this)
        applyUserColorScheme()

        super.onResume()

        isResumedState = true
    }

    /**
     * отмечает статью как открытую и отправляет арию, если в статье есть модель AriaModel.
     * В случае отсутствия AriaModel в статье, отправка арии не производится.
     * @param full - статья
     */
    fun postAria(full: ArticleFull?) {
        if (full == null) {
            return
        }
        // An empty id skips only the opened mark; the aria task still starts whenever ariaModel is
        // not null.
        if (!TextUtils.isEmpty(full.id)) {
            ApiEngineHelper.getInstance().setArticleAsOpened(ReaderApp.getInstance(), full.id)
        }
        val ariaModel: AriaModel? = full.ariaModel
        if (ariaModel != null) {
            val ariaTask: AriaTask = AriaTask(ariaModel)
            ariaTask.start()
        }
    }


    companion object {
        /**
         * Applies the edition to three contexts in turn: the base context, the activity and the
         * application instance.
         */
        fun applyEdition(activity: Activity) {
            EditionHelper.applyTo(activity.baseContext)
            EditionHelper.applyTo(activity)
            EditionHelper.applyTo(ReaderApp.getInstance())
        }
    }

    override fun finish() {
        try {
            super.finish()
        } catch (npe: NullPointerException) {
            // NPE при завершении игнорируется
        }
    }

    override fun getAssets(): AssetManager {
        // Takes the AssetManager from this activity's resources instead of from the base context.
        return resources.assets
    }

    fun isResumedState(): Boolean {
        return isResumedState
    }

}
