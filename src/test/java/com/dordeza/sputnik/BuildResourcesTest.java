/*
 * Checks that the built string resource ids match those in the R$string.java source under
 * src/main. It reads that file as text, matches each public static int declaration with a hex
 * value, and compares the value with the field of the same name in R.string when that field
 * exists.
 */
package com.dordeza.sputnik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {
    /** Every string that the table defines keeps the id that ru/belrolia/reader/R$string.java gives it. */
    @Test
    public void stringIdsKeepTheValuesOfRString() throws Exception {
        String source = new String(Files.readAllBytes(Paths.get("src/main/java/ru/belrolia/reader/R$string.java")));
        // Names that R.string lacks are skipped; more than 100 must match, so an empty or reshaped
        // source file fails.
        Matcher m = Pattern.compile("public static int (\\w+) = (0x[0-9a-f]+);").matcher(source);
        int checked = 0;
        while (m.find()) {
            Field field;
            try {
                field = R.string.class.getField(m.group(1));
            } catch (NoSuchFieldException notDefined) {
                continue;
            }
            // Integer.decode reads the 0x form, and the field name serves as the failure message.
            assertEquals(m.group(1), Integer.decode(m.group(2)).intValue(), field.getInt(null));
            checked++;
        }
        assertTrue(checked > 100);
        Context context = ApplicationProvider.getApplicationContext();
        // The app name resolves through the other package's R class to the expected text.
        assertEquals("Sputnik", context.getString(ru.belrolia.reader.R.string.app_name));
    }
}
