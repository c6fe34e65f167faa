// Stand-in for the apptutti ads SDK (com.apptutti.ad): the checked exception its init declares.
package com.apptutti.ad;

public class ADMultiInitException extends Exception {
    public ADMultiInitException(String message) {
        super(message);
    }
}
