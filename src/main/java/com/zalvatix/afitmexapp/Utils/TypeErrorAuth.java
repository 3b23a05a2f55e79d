/*
 * Lists auth error codes that Gson matches by exact JSON text; Unauthenticated matches the string
 * with its trailing period.
 */
package com.zalvatix.afitmexapp.Utils;

import com.google.gson.annotations.SerializedName;

public enum TypeErrorAuth {
    @SerializedName("invalid_request")
    invalid_request ,
    @SerializedName("invalid_credentials")
    invalid_credentials,
    @SerializedName("invalid_user")
    invalid_user,
    @SerializedName("Unauthenticated.")
    Unauthenticated,
    @SerializedName("disable_company")
    disable_company,
}
