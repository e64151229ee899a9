/*
 * Turns nested HTML bookmark lists into a flat list of Bookmark.Entry. It does this by recursing
 * over the DT children of a jsoup element. An H3 heading adds a folder level and recurses into the
 * element that follows it. An A link produces one entry whose folder comes from the accumulated
 * slash-joined path.
 */
package app.toc;

import bookmark.Bookmark;

import folder.FolderConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jsoup.nodes.Element;

public final class TocParser {
    public final List<Bookmark.Entry> collectEntries(Element parent, String prefix) {
        ArrayList tocNodes = parent.children();
        ArrayList dtNodes = new ArrayList();
        for (Object it : tocNodes) {
            if (((Element) it).tagName().equalsIgnoreCase("DT")) {
                dtNodes.add(it);
            }
        }
        ArrayList result = new ArrayList();
        for (Element dt : (ArrayList<Element>) dtNodes) {
            List entries;
            // Reads the first child element of each DT, so every DT must have at least one child
            // element.
            Element immediateChild = dt.child(0);
            if (immediateChild.tagName().equalsIgnoreCase("H3")) {
                Element dd = immediateChild.nextElementSibling();
                String heading = immediateChild.text();
                // For example, prefix "Work" and heading "Docs" become "Work/Docs", while an empty
                // prefix gives just "Docs".
                if (!(prefix.length() == 0)) {
                    heading = prefix + "/" + heading;
                }
                entries = collectEntries(dd, heading);
            } else if (immediateChild.tagName().equalsIgnoreCase("A")) {
                String href = immediateChild.attr("HREF");
                String title = immediateChild.text();
                entries = Collections.singletonList(new Bookmark.Entry(href, title, 0, FolderConverter.toFolder(prefix)));
            } else {
                // A DT whose first child is neither H3 nor A adds nothing to the result.
                entries = Collections.emptyList();
            }
            result.addAll(entries);
        }
        return result;
    }
}
