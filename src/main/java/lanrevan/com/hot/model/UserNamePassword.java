/*
 * Plain bean holding a user name, display name, image and password as strings, with one getter and
 * one setter for each. The fields are package-private, so same-package code can also reach them
 * directly, and each stays null until set.
 */
package lanrevan.com.hot.model;

public class UserNamePassword {

    String userName;
    String image;
    String name;
    String password;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUserName() {
        return userName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public UserNamePassword() {
    }
}
