/*
 * Declares an empty public class in the same package, with no fields, constructors or methods.
 */
package back.company;

public class CompanyData {
}
