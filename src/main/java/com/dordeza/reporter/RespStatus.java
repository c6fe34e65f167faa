/*
 * Holds the "status" string that Gson maps from a JSON response.
 */
package com.dordeza.reporter;

import com.google.gson.annotations.SerializedName;

public class RespStatus {
    @SerializedName("status")
    public String status;
}
