package ru.belrolia.reader4.relap.model;

import java.io.Serializable;

/** Base of the recommendation API's answers: its status and error text. */
public class BaseApiResponse implements Serializable {
    private String status;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }
}
