package ru.belrolia.radioSp21.obsolete.quiz;

import android.os.Bundle;

import ru.belrolia.reader4.data.article.Quiz;
import ru.belrolia.reader5.activity.BaseBestActivity;
import ru.belrolia.reader5.ui.quiz.BestContentQuiz;

/**
 * Full-screen quiz of an article, started by ResUtilKt.startQuizActivity with the quiz under
 * "quiz" and the article URL under "url". A quiz without questions is not shown.
 */
public class BestQuizActivity extends BaseBestActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Quiz quiz = (Quiz) getIntent().getSerializableExtra("quiz");
        if (quiz == null || quiz.getQuestions().isEmpty()) {
            finish();
            return;
        }
        setContentView(new BestContentQuiz(this, quiz, getIntent().getStringExtra("url")));
    }
}
