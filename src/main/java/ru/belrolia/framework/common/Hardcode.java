/*
 * Holds global switches and one fix-up that repairs the main enclosure of audio articles.
 */
package ru.belrolia.framework.common;

import ru.belrolia.framework.data.DataArticle;

public class Hardcode {

    public static boolean IS_ALL_CARTOONS = false;
    public static boolean IS_SMALL_IMAGE_FINDER = false;

    // Replaces a non-audio main enclosure with the first audio enclosure not referenced in the text
    public static void fixAudioArticleForSputnik(DataArticle article) {
        if (article.isAudio() && article.getMain() != null) {
            DataArticle.Data_Enclosure enc_main = article.getMain();
            if (!enc_main.IsAudio()) {
                // A null fulltext is set to "" on the article itself so that contains() below can
                // run.
                if (article.fulltext == null)
                    article.fulltext = "";

                for (DataArticle.Data_Enclosure enc : article.enclosure) {
                    if (enc!= enc_main && enc.IsAudio() && !article.fulltext.contains(enc.media_id)) {
                        enc_main.media_type = enc.media_type;
                        enc_main.mimetype = enc.mimetype;
                        enc_main.uri = enc.uri;
                        article.enclosure.remove(enc);
                        // The loop stops right after the removal, so iteration never goes on over
                        // the changed enclosure list.
                        break;
                    }
                }

            }
        }
    }
}
