// Stands in for androidx.appcompat internals (CascadingMenuPopup.CascadingMenuInfo): b is its menu.
package g;

public class f_2 {
    public j_2 b;
}
