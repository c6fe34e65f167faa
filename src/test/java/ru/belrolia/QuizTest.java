/*
 * Tests the quiz flow against a local NewsBackend that serves files from stubs/backend/data; it is
 * started once for the class and stopped after every test has run. Each test first points the API
 * base URL preference at that backend and fetches article 3001 through ApiEngineHelper, then takes
 * the first Quiz item from its body. From that Quiz the tests answer all three questions in
 * BestQuizActivity by clicks, check which result text QuizActivityAdapter picks for each score,
 * open the quiz from its card in the main feed, and check that a quiz with no questions is neither
 * listed nor kept open. MainThreadBus is rearmed before each test.
 */
package ru.belrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.test.core.app.ApplicationProvider;
import backend.NewsBackend;
import com.dordeza.sputnik.R;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import ru.belrolia.radioSp21.obsolete.quiz.BestQuizActivity;
import ru.belrolia.reader4.ApiEngineHelper;
import ru.belrolia.reader4.ReaderApp;
import ru.belrolia.reader4.data.article.ArticleFull;
import ru.belrolia.reader4.data.article.IBodyItem;
import ru.belrolia.reader4.data.article.Quiz;
import ru.belrolia.reader5.activity.MainActivity;
import ru.belrolia.reader5.adapter.ArticleAdapter;
import ru.belrolia.reader5.settings.BestPrefHelperKt;
import ru.belrolia.reader5.ui.quiz.QuizActivityAdapter;
import ru.belrolia.reader5.ui.utils.ResUtilKt;
import ru.belrolia.sp21.ui.activity.articles.view.Sp21ArticlesActivity;

/** The quiz of the stand-in's quiz article, started from its card in the feed's article, answered through BestQuizActivity, and the result for a score. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
  private static final String URL = "https://news.example/quiz/3001.html";
  /**
   * Shared by all tests and by quizOfTheArticle; it is set only in startBackend, so it is null
   * before the class setup runs.
   */
  private static NewsBackend backend;

  @BeforeClass
  public static void startBackend() throws Exception {
    backend = NewsBackend.start(0, new File("stubs/backend/data"));
  }

  @AfterClass
  public static void stopBackend() {
    backend.stop();
  }

  private static Quiz quizOfTheArticle() {
    // commit() writes synchronously, so the base URL is stored before fetchFullArticle reads it on
    // the very next line.
    PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext()).edit()
        .putString(ApiEngineHelper.KEY_API_BASE_URL, backend.baseUrl()).commit();
    // The fetch runs on the test thread and its result is used directly, so the article is
    // complete once this returns.
    ArticleFull full = ApiEngineHelper.getInstance().fetchFullArticle(ReaderApp.getAppContext(), "sputnik_en", "3001");
    // Only the first Quiz in the body is returned; an article without one fails the test with a
    // clear message instead of a null.
    for (IBodyItem item : full.getBody()) {
      if (item instanceof Quiz) {
        return (Quiz) item;
      }
    }
    throw new AssertionError("no quiz in the article");
  }

  /** Starts the quiz as the article's start button does: through the app's bus. */
  private static ActivityController<BestQuizActivity> start(Quiz quiz) {
    // The main looper is idled so anything this call posted runs before the started intent is read
    // from the application's shadow.
    ResUtilKt.startQuizActivity(quiz, URL);
    shadowOf(Looper.getMainLooper()).idle();
    Intent intent = shadowOf(ReaderApp.getInstance()).getNextStartedActivity();
    assertEquals(BestQuizActivity.class.getName(), intent.getComponent().getClassName());
    // setup() takes the activity through create, start, resume and visible with the recorded
    // intent, so its views can be queried straight away.
    return Robolectric.buildActivity(BestQuizActivity.class, intent).setup();
  }

  private static void idle() {
    // This advances the paused looper clock by half a second so delayed UI work runs, such as the
    // expansion whose height the first test checks.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
  }

  private static RadioButton radio(ViewGroup answers, int i) {
    // Each answer row holds its own radio button; i counts the rows from 0.
    return answers.getChildAt(i).findViewById(R.id.radioBtn);
  }

  private static String text(BestQuizActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Before
  public void rearmTheBus() throws Exception {
    // The bus is rearmed before each test so that starts posted by earlier tests do not carry
    // over.
    MainThreadBus.rearm();
  }

  @Test
  public void aWholeQuizIsAnsweredAndItsScoreShown() {
    Quiz quiz = quizOfTheArticle();
    BestQuizActivity a = start(quiz).get();
    Toolbar toolbar = a.findViewById(R.id.toolbar);
    View next = a.findViewById(R.id.button_quiz_next);
    // The title counts the current question against the total, so three questions give "1 of 3".
    assertEquals("1 of 3", toolbar.getTitle().toString());
    assertEquals("When did the summit open?", text(a, R.id.quiz_question_textview).trim());
    ViewGroup answers = a.findViewById(R.id.answersList);
    assertEquals(3, answers.getChildCount());
    // Next stays disabled until an answer is chosen.
    assertFalse(next.isEnabled());

    // A wrong answer: the right one is checked and named, the chosen one explained.
    answers.getChildAt(1).performClick();
    // Idling lets the reveal run; without it the explanation would have no height yet.
    idle();
    // After a wrong choice its own radio stays unchecked and the correct answer's radio is checked
    // instead.
    assertFalse(radio(answers, 1).isChecked());
    assertTrue(radio(answers, 0).isChecked());
    assertEquals("On Monday",
        ((TextView) answers.getChildAt(0).findViewById(R.id.textExpandable)).getText().toString());
    assertEquals("Friday was the last day of the talks.",
        ((TextView) answers.getChildAt(1).findViewById(R.id.textExpandable)).getText().toString());
    assertTrue(answers.getChildAt(1).findViewById(R.id.expandableLayout).getHeight() > 0);
    // A wrong answer still counts as answered, so Next becomes enabled.
    assertTrue(next.isEnabled());
    answers.getChildAt(2).performClick();
    // Once a question is answered, further clicks do not change the choice.
    assertFalse(radio(answers, 2).isChecked());

    next.performClick();
    assertEquals("2 of 3", toolbar.getTitle().toString());
    answers = a.findViewById(R.id.answersList);
    answers.getChildAt(1).performClick();
    assertTrue(radio(answers, 1).isChecked());
    // The button reads "Next" until the last question, where it reads "Results".
    assertEquals("Next", ((TextView) next).getText().toString());

    next.performClick();
    answers = a.findViewById(R.id.answersList);
    assertEquals("Results", ((TextView) next).getText().toString());
    // The third question's first answer has an image view.
    assertTrue(answers.getChildAt(0).findViewById(R.id.answerImg) != null);
    answers.getChildAt(1).performClick();

    next.performClick();
    assertEquals("Quiz", toolbar.getTitle().toString());
    // Two right out of three gives 66, not 67, so the shown percentage is truncated rather than
    // rounded.
    assertEquals("66% correct: 2 of 3", text(a, R.id.quizTitleText));
    assertEquals("Well done.", text(a, R.id.full_answer));
    // The question counter is hidden on the result screen.
    assertEquals(View.GONE, a.findViewById(R.id.ui_quiz_counter).getVisibility());
    // The score is saved under a key built from the quiz id.
    assertEquals(2, BestPrefHelperKt.getQuizResult("quiz3001"));
  }

  private static String resultFor(Quiz quiz, int score) {
    // The result layout is inflated with no parent so the result text can be checked without
    // starting an activity.
    View view = LayoutInflater.from(ReaderApp.getInstance()).inflate(R.layout.quiz_best_result, null);
    QuizActivityAdapter.Companion.initializeResultView(view, quiz, URL, score);
    return ((TextView) view.findViewById(R.id.full_answer)).getText().toString();
  }

  @Test
  public void theResultTextIsPickedByTheScoreBand() {
    Quiz quiz = quizOfTheArticle();
    // With the quiz's own texts, scores 0, 1 and 3 each give a different band.
    assertEquals("Time to read the news more often.", resultFor(quiz, 0));
    assertEquals("A fair start.", resultFor(quiz, 1));
    assertEquals("You know the capital perfectly.", resultFor(quiz, 3));
    // Three texts for three questions: two right falls in the last band, and so does a perfect score.
    quiz.setTotalResults(new ArrayList<>(Arrays.asList("Low", "Middle", "High")));
    assertEquals("Middle", resultFor(quiz, 1));
    assertEquals("High", resultFor(quiz, 2));
    assertEquals("High", resultFor(quiz, 3));
  }

  @Test
  public void theQuizArticleOfTheFeedStartsItsQuizFromItsCard() throws Exception {
    // Called only so that the API base URL preference points at the backend; the returned quiz is
    // not needed.
    quizOfTheArticle();
    // Selecting "en" makes the feed load that edition, which is where the quiz article's title
    // appears.
    ApiEngineHelper.getInstance().putStringValue("settings_selected_editions", "en");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    String title = "Quiz: how well do you know the capital?";
    ArticleScreenTest.waitFor("feed", () -> ArticleScreenTest.shown(main.findViewById(R.id.container_main)).contains(title));
    ArticleScreenTest.tapText(main, title);
    // Tapping the title records the article activity's start on the main activity, and that intent
    // is then built.
    Intent opened = ArticleScreenTest.waitFor("article", () -> shadowOf(main).getNextStartedActivity());
    Sp21ArticlesActivity article = Robolectric.buildActivity(Sp21ArticlesActivity.class, opened).setup().get();
    // This waits for the quiz card's start button to exist in the article before clicking it.
    ArticleScreenTest.<View>waitFor("card", () -> article.findViewById(R.id.quizStartButton)).performClick();
    Intent quiz = ArticleScreenTest.waitFor("quiz", () -> shadowOf(article).getNextStartedActivity());
    BestQuizActivity a = Robolectric.buildActivity(BestQuizActivity.class, quiz).setup().get();
    assertEquals("When did the summit open?", text(a, R.id.quiz_question_textview).trim());
  }

  @Test
  public void aQuizWithoutQuestionsIsNotShown() {
    Quiz quiz = quizOfTheArticle();
    // The questions are cleared on this freshly fetched Quiz, so the change does not reach any
    // other test.
    quiz.getQuestions().clear();
    ArticleAdapter body = new ArticleAdapter(null, URL);
    body.setData(new ArrayList<>(Arrays.asList(quiz)));
    assertEquals(0, body.getItemViewType(1)); // the row that shows nothing, not the quiz card
    // Started with no questions, the activity finishes itself during setup.
    assertTrue(start(quiz).get().isFinishing());
  }
}
