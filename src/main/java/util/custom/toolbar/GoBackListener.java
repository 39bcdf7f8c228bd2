package util.custom.toolbar;

/**
 * Callback fired by the toolbar's back button.
 */
public interface GoBackListener {
    /**
     * Goes back from the current JPanel, this value can be set in every JPanel class
     */
    void goBackEventOccurred();
}
