/*
 * Gson model of the logged-in user's data: name, email and role, each left null when the JSON
 * lacks that key.
 */
package com.zalvatix.afitmexapp.services.web.response;

import com.google.gson.annotations.SerializedName;

public class UserDataResponse {

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    /**
     * Uses the same JSON key as the role in the token response.
     */
    @SerializedName("role")
    private String role;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
