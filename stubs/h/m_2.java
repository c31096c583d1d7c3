// Stands in for androidx.appcompat internals (MenuItemHoverListener): g on hover enter, a on exit.
package h;

import g.j_2;
import g.k_2;

public interface m_2 {
    void a(j_2 menu, k_2 item);

    void g(j_2 menu, k_2 item);
}
