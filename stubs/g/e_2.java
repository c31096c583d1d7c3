// Stands in for androidx.appcompat internals (the delayed sub-menu opener CascadingMenuPopup posts
// on hover). The menus themselves are not part of the stand-in, so run() has nothing to open.
package g;

import h.m_2;

public class e_2 implements Runnable {
    public final m_2 listener;
    public final f_2 next;
    public final k_2 item;
    public final j_2 menu;

    public e_2(m_2 listener, f_2 next, k_2 item, j_2 menu) {
        this.listener = listener;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
    }
}
