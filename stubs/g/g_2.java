// Stands in for androidx.appcompat internals (CascadingMenuPopup): g_3 is its sub-menu hover
// handler and i its list of showing menus (f_2).
package g;

import android.os.Handler;

import java.util.ArrayList;

public class g_2 {
    public Handler g_3;
    public ArrayList i = new ArrayList();
}
