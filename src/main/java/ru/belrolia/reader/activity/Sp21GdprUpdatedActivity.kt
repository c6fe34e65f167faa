package ru.belrolia.reader.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dordeza.sputnik.R

/** Tells the reader the privacy terms changed; a tap closes it. */
class Sp21GdprUpdatedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.setText(R.string.gdpr_terms_updated)
        text.setOnClickListener { finish() }
        setContentView(text)
    }
}
