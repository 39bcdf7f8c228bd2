package util.custom;

/**
 * Two values kept together; both fields are public and may be reassigned or null.
 */
public class Pair<L, R> {

    /**
     * Fields are mutable. equals and hashCode are Object's, so two Pairs match only by identity.
     */
    public L left;
    public R right;

    public Pair(L left, R right) {
        this.left = left;
        this.right = right;
    }
}
