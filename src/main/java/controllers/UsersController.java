package controllers;

import back.users.User;
import back.users.UserData;

import java.io.FileNotFoundException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

import util.custom.PopUps;
import util.custom.exceptions.NoObjectFoundException;
import util.database.Database;
import util.misc.Enums;

@SuppressWarnings({"WeakerAccess", "OptionalGetWithoutIsPresent", "unused"})
public class UsersController extends UserData {

  /**Reads in all users from JSON or database depending on if program is online*/
  public static void updateUsers() {
    if (Database.IsOnline) {
      try {
        readUsersFromDatabase();
      } catch (SQLException sqlException) {
        PopUps.error(sqlException.getMessage());
      }
    } else {
      try {
        readUsersFromJSON();
      } catch (FileNotFoundException fileNotFoundException) {
        PopUps.error(fileNotFoundException.getMessage());
      }
    }
  }

  /**Resets all Users number of jobs for today*/
  public static void resetUsersNumJobsToday() {
    // Only changes users in memory; nothing is saved here.
    for (User user : getAllUsers())
      user.setNumJobsForToday(0);
  }

  //checks users and determines if usernames and password are correct via hash code, compare hash from word and user found
  /**Login attempt for user with {@code username} and {@code password}
   * @param username inputted username
   * @param password inputted password
   * @return attempt successful*/
  public static boolean attemptLogin(String username, String password) {
    boolean successBool = false;

    //check all users for username and match them with password, return false when failed, but otherwise return true when succeeded
    ArrayList<User> users = getAllUsers();
    // The username match is exact and case sensitive. The hash is computed only for matching
    // usernames, and the first match whose hash agrees becomes the current user. On failure the
    // current user is left unchanged.
    for (User user : users) {
      if (user.getUsername().compareTo(username) == 0) {
        // generateHash returns null only when MD5 is unavailable. requireNonNull turns that into
        // an exception instead of a comparison against null.
        String generatedHash = Objects.requireNonNull(generateHash(password));

        //if matches hash from file
        if (user.getPassword().compareTo(generatedHash) == 0) {
          //set current user to the user logged into
          setCurrentUser(user);
          successBool = true;
          break;
        }
      }
    }
    return successBool;
  }

  //region user methods
  /**Adds new user to list of users and saves it to the database or JSON file
   * @param newUser new user
   * @param displayPopUps display what is going on in PopUp
   * @return user was added to database without problems*/
  public static boolean addUser(User newUser, boolean displayPopUps) {
    boolean success = false;
    // When online, the user enters the in-memory list only after the database accepts it. When
    // offline, it is added and the whole list is rewritten to JSON.
    if (Database.IsOnline) {
      if (addObjectToDatabase(newUser, Enums.GRASSWORKS_TYPE.USER, displayPopUps)) {
        getAllUsers().add(newUser);
        success = true;
      }
    } else {
      getAllUsers().add(newUser);
      writeUsersToJSON();
      success = true;
    }
    return success;
  }

  /**Allows user to edit their own user information, to edit any user, edit user with that as the parameter {@link #editUser(User)}
   * @param user resource to edit (should just be current user)
   * @param password new password
   * @return password changed successfully*/
  public static boolean changeUserPassword(User user, String password) {
    // The user object is changed before saving, so it keeps the new password in memory even if
    // editUser returns false.
    user.setPassword(password);
    return editUser(user);
  }

  /**Replaces existing user information to edit these changes with new information
   * @param userToEdit edit this user
   * @return user was edited without any problems*/
  public static boolean editUser(User userToEdit) {
    //edits user - replaces values of current editing user with values of inputted user
    boolean success = false;

    if (Database.IsOnline) {
      try {
        // If the user is missing and gets restored through addUser, success still stays false.
        success = editObjectInDatabase(userToEdit, Enums.GRASSWORKS_TYPE.USER, true);
      } catch (NoObjectFoundException noObjectFoundException) {
        //since the object was not found, ask to restore
        if (PopUps.restoreObject(Enums.GRASSWORKS_TYPE.USER))
          addUser(userToEdit, true); //restore object
      }
    } else {
      // Offline there is nothing to look up, because the caller has already changed the user
      // object in the list. Writing the full list saves that change.
      writeUsersToJSON();
      success = true;
    }
    return success;
  }

  /**Deletes user from the database
   * @param userToDelete delete this user
   * @return user was deleted from database if it was online*/
  public static boolean deleteUser(User userToDelete) {
    // Always goes through the database call, even when offline. The user is removed from memory
    // only if that call reports success.
    boolean deleted = deleteObjectInDatabase(userToDelete, Enums.GRASSWORKS_TYPE.USER, true);
    if (deleted) getAllUsers().remove(userToDelete);
    return deleted;
  }
  //endregion

  //region JSON write methods
  /**Calls {@link UserData#writeUsersToJSON()} to write all users/current-logged in to JSON file*/
  public static void writeUsersToJSON() {
    UserData.writeUsersToJSON();
  }
  //endregion

  //region Hash Code Generation

  /**Generates a MD5 hash code from inputted string
   * @param password string to generate a hash code for
   * @return hash code generated for {@code password}*/
  public static String generateHash(String password) {
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.reset();
      // getBytes() uses the platform default charset, so the hash of non-ASCII input depends on
      // that charset.
      byte[] hash = digest.digest(password.getBytes());
      //return the hash as an upper case hex string
      return bytesToStringHex(hash);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**Converts inputted byte array to hex String
   * @param bytes bytes to convert to string*/
  private static String bytesToStringHex(byte[] bytes) {
    char[] hexArray = "0123456789ABCDEF".toCharArray();
    char[] hexChars = new char[bytes.length * 2];

    for (int j = 0; j < bytes.length; j++) {
      // The mask stops sign extension. Byte -1 becomes 255, giving "FF" instead of a negative
      // index. Byte 0x3F gives "3F". A 16-byte MD5 digest becomes 32 characters.
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = hexArray[v >>> 4];
      hexChars[j * 2 + 1] = hexArray[v & 0x0F];
    }

    return new String(hexChars);
  }
  //endregion

  //region get methods
  /**@return {@link ArrayList} of all users*/
  public static ArrayList<User> getAllUsers() {
    return UserData.getAllUsers();
  }
  /**@return {@link Vector} of all users usernames*/
  public static Vector<String> getAllUsernames() {
    Vector<String> usernames = new Vector<>();
    for (User user : getAllUsers())
      usernames.add(user.getUsername());
    return usernames;
  }
  /**@return Vector(String's) of all Users usernames with "All" as the first index*/
  public static Vector<String> getAllUsernamesWithAllAsFirstIndex() {
    Vector<String> usernames = getAllUsernames();
    // getAllUsernames builds a new Vector on every call, so inserting at 0 shifts only this copy.
    usernames.add(0, Enums.STRING.ALL_EMPLOYEES.toString());
    return usernames;
  }
  /**@return {@link Vector} of usernames of all users with an authority at or below {@code highestLevelToContain}, plus the current user
   * @param highestLevelToContain authority level of highest possible level employee to include in vector*/
  public static Vector<String> getAllUsernamesUnderAuthority(Enums.AUTHORITY highestLevelToContain) {
    Vector<String> usernames = new Vector<>();
    for (User user : getAllUsers())
      if (user.getAuthority().getInt() <= highestLevelToContain.getInt() || user.getUsername().equalsIgnoreCase(getCurrentUser().getUsername()))
        usernames.add(user.getUsername());
    return usernames;
  }
  /**@return first {@link User} from {@link #getAllUsers()}, or a new {@link User} if there are none*/
  public static User getFirstUser() {
    ArrayList<User> users = getAllUsers();
    // When there are no users, the new User is returned without being added to the list.
    if (users.size() > 0)
      return users.get(0);
    return new User();
  }
  /**@return {@link User} from {@link #getAllUsers()} with matching {@code username}
   * @param username username of the user to get*/
  public static User getUserFromUsername(String username) {
    return UserData.getUserFromUsername(username);
  }
  /**@return the currently logged in {@link User}*/
  public static User getCurrentUser() {
    return UserData.getCurrentUser();
  }
  /**@return total workload of all users added*/
  public static int getTotalWorkloadOfAllUsers() {
    int totalWorkload = 0;
    // Summed as an int.
    for (User user : getAllUsers())
      totalWorkload += user.getWorkLoad();
    return totalWorkload;
  }
  //endregion

  //region set methods
  /**Sets the current logged in user*/
  public static void setCurrentUser(User currentUser) {
    UserData.setCurrentUser(currentUser);
  }
  //endregion
}
