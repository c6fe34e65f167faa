/*
 * Builds 20 records with random sort keys and dates, logs them, sorts them, and logs them again.
 * Records with no key sort after all keyed ones, and ties are broken newest-first.
 */
package com.dordeza.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import ru.ixviria.main.ThreadTransanction;

public class TestSortkey {

    static Integer rand(Integer count) {
        // Truncates Math.random() * count, giving an int from 0 to count - 1; rand(4) is 0, 1, 2
        // or 3.
        return (int) (Math.random() * count);
    }

    static public void start() {
        int count = 20;
        ArrayList<DataTestSortkey> list = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            DataTestSortkey da = new DataTestSortkey();
            list.add(da);
        }

        ThreadTransanction.BAssert.log("testsortkey " + list.toString());

        Collections.sort(list, new Comparator<DataTestSortkey>() {
            @Override
            public int compare(DataTestSortkey lhs, DataTestSortkey rhs) {
                // Keys compare as strings, so the order is "a0" < "a1" < "b0" < "b1", with the
                // "zzzzzzzzzzzz" placeholder last.
                int compare = lhs.validSortkey().compareTo(rhs.validSortkey());
                if (compare == 0) {
                    // rhs is compared to lhs, reversed from the key comparison, so among equal
                    // keys the later date comes first.
                    compare = rhs.date.compareTo(lhs.date);
                }
                return compare;
            }
        });
        ThreadTransanction.BAssert.log("testsortkey " + list.toString());
    }

    static public class DataTestSortkey {

        public String sortkey = null;
        public Date date;

        public DataTestSortkey() {
            // rand(4) > 0 holds three times in four, so roughly a quarter of the records keep a
            // null sortkey.
            if (rand(4) > 0) {
                char ch = (char) ('a' + rand(2));
                // One letter, 'a' or 'b', joined with a digit, 0 or 1, for example "b1".
                sortkey = ch + "" + rand(2);
            }

            // Each date falls within the last 100,000 ms.
            date = new Date(System.currentTimeMillis() - rand(100000));
        }

        public String validSortkey() {
            // A null key is replaced by this placeholder only for comparison; toString still
            // prints "null".
            return sortkey == null ? "zzzzzzzzzzzz" : sortkey;
        }

        @Override
        public String toString() {
            return sortkey + " " + date.toLocaleString();
        }
    }
}
