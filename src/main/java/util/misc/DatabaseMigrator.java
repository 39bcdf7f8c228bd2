/*
 * Declares an empty public class with no fields or methods.
 */
package util.misc;

public class DatabaseMigrator {

}
