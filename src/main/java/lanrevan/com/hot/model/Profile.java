/*
 * Gson-mapped user profile: identity and contact fields, body measurements, pending contact
 * values, subscription status with an action button, activity stats and achievements. Primitive
 * fields default to 0 or false when their keys are absent, while boxed fields such as id, gender,
 * weight and height stay null, so readers must check them before unboxing.
 */
package lanrevan.com.hot.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile {

    public static class Stats {

        /**
         * Counts of finished workouts, programs, live classes and live sessions, read from
         * lowercase keys without underscores.
         */
        public static class Done {

            @SerializedName("workouts")
            public int workouts;

            @SerializedName("programs")
            public int programs;

            @SerializedName("liveclasses")
            public int liveClasses;

            @SerializedName("livesessions")
            public int livesessions;
        }

        @SerializedName("calories_burnt")
        public int caloriesBurnt;

        /**
         * Filled from the bookmarks key despite the field's spelling.
         */
        @SerializedName("bookmarks")
        public int booksmarks;

        @SerializedName("classes_taken")
        public int classesTaken;

        @SerializedName("done")
        public Done done;
    }

    public static class Subscription {

        /**
         * Button text and an action string, both kept exactly as the JSON sends them.
         */
        public static class Button {

            @SerializedName("text")
            public String text;

            @SerializedName("action")
            public String action;

        }

        @SerializedName("status")
        public String status;

        @SerializedName("button")
        public Button button;
    }

    /**
     * Phone and email from the pending key, held apart from the top-level phone and email fields.
     */
    public static class Pending {

        @SerializedName("phone")
        public String phone;

        @SerializedName("email")
        public String email;
    }

    /**
     * Filled from has_alias; no JSON key named isAlias is read.
     */
    @SerializedName("has_alias")
    public boolean isAlias;

    @SerializedName("stats")
    public Stats stats;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("pending")
    public Pending pending;

    /**
     * Separate from phoneNumber, which is read from the phonenumber key, so the two can differ.
     */
    @SerializedName("phone")
    public String phone;

    /**
     * This key is camelCase, unlike the snake_case keys used elsewhere.
     */
    @SerializedName("hasPassword")
    public boolean hasPassword;

    @SerializedName("id")
    public Integer id;

    /**
     * Holds the profile_picture string directly rather than an Image wrapper.
     */
    @SerializedName("profile_picture")
    public String image;

    @SerializedName("subscription")
    public Subscription subscription;

    @SerializedName("gender")
    public Integer gender;

    @SerializedName("weight")
    public Float weight;

    @SerializedName("height")
    public Integer height;

    @SerializedName("phonenumber")
    public String phoneNumber;

    @SerializedName("location")
    public String location;

    /**
     * Filled from the achieved key.
     */
    @SerializedName("achieved")
    public List<Achievement> achievements;
}
