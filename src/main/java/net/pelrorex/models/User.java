package net.pelrorex.models;

/**
 * A user as the server embeds it in ads, messages, reviews and proposals.
 */
public class User {
    private int id;
    private String firstname;
    private String surname;
    private String photo;
    private String phone;
    private Double rating;

    public int getId() {
        return id;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getSurname() {
        return surname;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhone() {
        return phone;
    }

    public Double getRating() {
        return rating;
    }
}
