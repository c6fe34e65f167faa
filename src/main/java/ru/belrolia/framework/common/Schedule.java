/*
 * Parses an article's fulltext as a schedule by wrapping it as the value of "dates", and returns
 * null when parsing fails.
 */
package ru.belrolia.framework.common;

import ru.belrolia.framework.data.DataArticle;
import ru.belrolia.framework.data.DataSchedule;
import ru.ixviria.main.XMLExtension;

public class Schedule {
    public static DataSchedule Get(DataArticle a) {
        DataSchedule aResult = new DataSchedule();
        if (!XMLExtension.VovaJSONparser.ParseText(aResult, "{\"dates\":" + a.fulltext + "}")) {
            aResult = null;
        }

        return aResult;
    }

}
