package util.custom.toolbar;

/**
 * Callback fired by the toolbar's navigation menu button.
 */
public interface GoToNavigateMenuListener {
    /**
     * Goes back home to the NavigateMenu
     */
    void GoToNavigateMenuEventOccurred();
}
