package net.elbevio.younity.data.entity.serializable;

import com.google.gson.annotations.SerializedName;

import net.elbevio.younity.data.net.model.JsonConstant;

/**
 * The user's name as the account server sends it in "userinfo" and takes it on a user information
 * update.
 */
public class UserInformation {

    /**
     * Gson maps these fields by the JsonConstant keys, so renaming them in Java leaves the JSON
     * unchanged; an absent key leaves the field null.
     */
    @SerializedName(JsonConstant.FIRST_KEY)
    public String firstName;

    @SerializedName(JsonConstant.LAST_KEY)
    public String lastName;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public String toString() {
        return "UserInformation{" +
                "firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
