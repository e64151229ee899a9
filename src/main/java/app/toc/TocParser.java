package app.toc;

import d5.r_2;

import e0.c_2;

import text.range.i_2;

import h5.g_2;

import java.util.ArrayList;
import java.util.List;

import kd.h_2;

import mb.m_2;

import model.Toc;

/**
 * Flattens nested DT, H3 and A markup into one list of entries, in document order, recursing once
 * per H3 level.
 */
public final class TocParser {
    public final List<Toc.Entry> collectEntries(h_2 parent, String prefix) {
        ArrayList tocNodes = parent.Q();
        ArrayList dtNodes = new ArrayList();
        for (Object it : tocNodes) {
            if (i_2.V(((h_2) it).o.a, "DT", true)) {
                dtNodes.add(it);
            }
        }
        ArrayList result = new ArrayList();
        // Only DT children are read. An H3 as first child heads a section whose entries sit in the
        // H3's next sibling element.
        for (h_2 dt : (ArrayList<h_2>) dtNodes) {
            List entries;
            h_2 immediateChild = dt.O(0);
            g_2.e(immediateChild, "immediateChild");
            if (i_2.V(immediateChild.o.a, "H3", true)) {
                h_2 dd = immediateChild.d0();
                g_2.e(dd, "immediateChild.nextElementSibling()");
                String heading = immediateChild.j0();
                g_2.e(heading, "immediateChild.text()");
                // An empty prefix leaves the heading bare; otherwise levels join with "/", e.g.
                // prefix "Books" and heading "Rust" give "Books/Rust".
                if (!(prefix.length() == 0)) {
                    heading = c_2.a(prefix, "/", heading);
                }
                entries = collectEntries(dd, heading);
            } else if (i_2.V(immediateChild.o.a, "A", true)) {
                String href = immediateChild.e("HREF");
                g_2.e(href, "immediateChild.attr(HREF)");
                String title = immediateChild.j0();
                g_2.e(title, "immediateChild.text()");
                entries = x8.b_2.x(new Toc.Entry(href, title, 0, r_2.g(prefix)));
            } else {
                entries = m_2.m;
            }
            mb.g_2.X(result, entries);
        }
        return result;
    }
}
