package valdarix.mod.client.util;

/**
 * Implemented by every container screen through ContainerSearchMixin: tells whether the screen's
 * search field has focus.
 */
public interface SCSFocusedSearch {
    /**
     * The scs$ prefix keeps it from clashing with the screen classes' own members.
     */
    boolean scs$isSearchFocused();
}
