// Stand-in for the "IL" image-loading library (com.il, not served by any registry): the calls the
// app makes while its IL switch is on (it is off); nothing is loaded.
package com.il;

public class IL {
    public static void loadBackground(DataIL data) {
    }

    public static class DataIL {
    }

    public static class DataILCreator {
        public static DataILCreator create() {
            return new DataILCreator();
        }

        public DataILCreator setNoAlpha() {
            return this;
        }

        public DataILCreator isInMemory(boolean inMemory) {
            return this;
        }

        public DataIL get(String url) {
            return new DataIL();
        }
    }
}
