/*
 * Exposes an API key as a mutable public static string.
 */
package ru.belrolia.reader4.relap;

public class RestClient {

    public static String API_KEY = "YOUR_API_KEY";
}
