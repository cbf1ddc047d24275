/*
 * Tokenizes XML from a Reader and reports it as SAX-style callbacks to an ISaxParser client. parse
 * scans for '<' and hands the text before it to the client, through processCharacters when it
 * holds '&'. It then finds the closing '>' outside quotes and passes the tag span to processTag,
 * refilling or doubling the buffer when a text run or tag passes the end of the characters read so
 * far. processTag skips processing instructions, comments and declarations; for elements it reads
 * attributes, resolves the name through processQName and fires startElement and endElement.
 * Namespace declarations live in parallel prefix, uri and depth arrays, added by processNamespace
 * and dropped by cleanPrefix. Per-depth caches hold each open element's resolved name, and end
 * tags report that name.
 */
package com.lanvebex.catjsystem.catjsyxmlparser;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.CharArrayReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

public class XmlFastParser {
    /**
     * Every trace call is guarded by isTracing(14), so trace strings are built only while that
     * level is on.
     */
    private static CATIMonitor mon = CATMonitorManager.get("XMLParser");

    private static final String XMLNS = "xmlns";

    /**
     * The length of "xmlns" is used to tell a default declaration from "xmlns:p" and to cut the
     * prefix out.
     */
    private static final int LXMLNS = XMLNS.length();

    private static final String BLANKURI = "";

    /**
     * Initial size of the per-depth name caches; processQName doubles them when nesting gets this
     * deep.
     */
    private static final int CACHEDEPTH = 20;

    private static final int BUFLENGTH = 8192;

    private ISaxParser client;

    /**
     * Holds the current window of input. All offsets passed between the methods below index into
     * it, and parse may replace it with a larger array.
     */
    private char[] buffer = new char[BUFLENGTH];

    /**
     * prefix, uri and depth are parallel arrays with one slot per namespace declaration in scope,
     * kept in declaration order, so inner declarations sit at higher indexes; they are null before
     * the first declaration.
     */
    private String[] prefix;

    private String[] uri;

    /**
     * The element depth at which each declaration was made; cleanPrefix drops the slot when the
     * element at that depth closes.
     */
    private int[] depth;

    /**
     * URI for unprefixed element names, or null when no default declaration is in scope.
     */
    private String defaultUri;

    /**
     * Reused for every start tag and cleared before that tag's attributes are read.
     */
    private ParserAttributes attrs = new ParserAttributes();

    private String sUri;

    private String sLocalName;

    private String sQName;

    /**
     * Indexed by curdepth, these hold the names of the open element at each depth. They are read
     * back when its end tag arrives and reused when a later element at that depth has the same
     * qName.
     */
    private String[] cUri = new String[CACHEDEPTH];

    private String[] cLocalName = new String[CACHEDEPTH];

    private String[] cQName = new String[CACHEDEPTH];

    /**
     * Set when the start tag ends in "/>", so endElement follows startElement at once.
     */
    private boolean bEnd = false;

    /**
     * Depth of the innermost open element: -1 before the root start tag, 0 inside the root.
     */
    private int curdepth = -1;

    /**
     * Read once from the client. When false, xmlns attributes stay ordinary attributes and no
     * prefix mapping is recorded, so names keep their colons and get empty URIs.
     */
    private boolean _isNamespaceAware;

    public static void extract(ISaxParser client, File xmlFile) throws Exception {
        InputStreamReader is = new InputStreamReader(new FileInputStream(xmlFile), "UTF8");
        new XmlFastParser(client).parse(is);
        is.close();
    }

    public static void extract(ISaxParser client, String str) throws Exception {
        StringReader is = new StringReader(str);
        new XmlFastParser(client).parse(is);
        is.close();
    }

    public static void extract(ISaxParser client, char[] ch, int length) throws Exception {
        CharArrayReader is = new CharArrayReader(ch, 0, length);
        new XmlFastParser(client).parse(is);
        is.close();
    }

    public static void extract(ISaxParser client, Reader is) throws Exception {
        new XmlFastParser(client).parse(is);
    }

    /**
     * Each extract call builds a fresh parser, so namespace and cache state never carries over
     * between documents.
     */
    private XmlFastParser(ISaxParser client) {
        this.client = client;

        this._isNamespaceAware = client.isNamespaceAware();
    }

    void parse(Reader xmlStream) throws Exception {
        // chtidx is where text not yet reported starts, and chlen is how many chars of buffer hold
        // data.
        int chtidx = 0, chlen = 0;
        // Quote state lives outside the loops so it survives a buffer refill in the middle of a
        // tag.
        boolean inquote = false;
        char quotechar = 0;

        if (mon.isTracing(14)) {
            mon.traceText("XmlParser startDocument");
        }
        client.startDocument();
        chlen = xmlStream.read(buffer); // first read batch
        // An empty reader returns right after startDocument, with no endDocument call.
        if (chlen == -1) {
            return;
        }
        int idx = 0;
        while (true) {
            while ((idx < chlen) && (buffer[idx] != '<')) {
                idx++;
            }
            // When no '<' has been read, the unreported text from chtidx is moved to the front,
            // into a double-size buffer if it fills more than half, and more input is read behind
            // it. With an 8192 buffer, chtidx 100 and chlen 8192, the 8092 chars exceed 4096, so
            // they go to a new 16384 array. Since text is kept rather than reported, each run
            // between tags reaches the client in one characters call.
            if (idx == chlen) {
                int ltohave = chlen - chtidx;
                if (ltohave > buffer.length / 2) {
                    // increase buffer size
                    char[] oldbuffer = buffer;
                    buffer = new char[2 * oldbuffer.length];
                    System.arraycopy(oldbuffer, chtidx, buffer, 0, ltohave);
                }
                else if (ltohave > 0) {
                    // System.arraycopy copies overlapping ranges as if through a temporary array,
                    // so this left shift keeps the data intact.
                    System.arraycopy(buffer, chtidx, buffer, 0, ltohave);
                }
                int lread = xmlStream.read(buffer, ltohave, buffer.length - ltohave);
                if (lread == -1) {
                    if (mon.isTracing(14)) {
                        mon.traceText("XmlParser endDocument");
                    }
                    client.endDocument();
                    return;
                }
                else {
                    // pending text now starts at 0, resume scanning after it
                    idx = ltohave;
                    chlen = ltohave + lread;
                    chtidx = 0;
                    continue;
                }
            }

            // process text up to tag (may be empty if immediate next tag)
            if ((idx - chtidx) > 0) {
                // A run with any '&' is decoded into a new array by processCharacters; otherwise
                // the buffer slice goes to the client uncopied.
                boolean hasenties = false;
                for (int i = chtidx; i < idx; i++) {
                    if (buffer[i] == '&') {
                        // for elt values
                        processCharacters(chtidx, idx);
                        hasenties = true;
                        break;
                    }
                }
                if (!hasenties) {
                    if (mon.isTracing(14)) {
                        mon.traceText("XmlParser characters ch="
                                + new String(buffer, chtidx, idx - chtidx));
                    }
                    client.characters(buffer, chtidx, idx - chtidx);
                }
            }
            // Skips '<'; tagtidx is the tag's first char and tagidx scans forward from it.
            idx++;
            int tagtidx = idx;
            int tagidx = tagtidx;
            // Loops until processTag accepts a '>' as the tag end; a rejected '>' inside an
            // unterminated comment is stepped over.
            while (true) {
                boolean tagmatch = false;
                // a '>' inside a quoted value does not close the tag
                while (tagidx < chlen) {
                    char tc = buffer[tagidx];
                    if (inquote) {
                        if (tc == quotechar) {
                            inquote = false;
                        }
                    }
                    else if (tc == '>') {
                        break;
                    }
                    else if (((tc == '"') || (tc == '\'')) && !((tagidx > tagtidx + 2)
                            && (buffer[tagtidx] == '!') && (buffer[tagtidx + 1] == '-')
                            && (buffer[tagtidx + 2] == '-'))) {
                        // A quote opens a quoted value only outside a tag starting with "!--", so
                        // an apostrophe in comment text cannot hide the closing '>'.
                        inquote = true;
                        quotechar = tc;
                    }
                    tagidx++;
                }
                // until tagmatch is spotted or end of buffer
                if (tagidx == chlen) {
                    // tag may be not complete, try reading one more batch of
                    // buffer
                    int ltohave = chlen - tagtidx;
                    // Same refill as for text, but keeping the partial tag from tagtidx; the tag
                    // then starts at 0 and scanning resumes at ltohave, the first newly read char.
                    if (ltohave > buffer.length / 2) {
                        // increase buffer size
                        char[] oldbuffer = buffer;
                        buffer = new char[2 * oldbuffer.length];
                        System.arraycopy(oldbuffer, tagtidx, buffer, 0, ltohave);
                    }
                    else if (ltohave > 0) {
                        System.arraycopy(buffer, tagtidx, buffer, 0, ltohave);
                    }
                    tagidx = ltohave;
                    tagtidx = 0;
                    int lread = xmlStream.read(buffer, ltohave, buffer.length - ltohave);
                    if (lread == -1) {
                        // end of document reached without tag closed
                        throw new EOFException();
                    }
                    else {
                        chlen = ltohave + lread;
                    }
                }
                else {
                    // found '>'
                    tagmatch = processTag(tagtidx, tagidx);

                    if (tagmatch) {
                        chtidx = tagidx + 1;
                        idx = chtidx;
                        break;
                    }
                    tagidx++; // continue
                }
            } // while until tagmatch == true
        }
    }

    /**
     * Receives the span between '<' and '>' exclusive and returns false only for a comment whose
     * "-->" has not been reached yet.
     */
    private boolean processTag(int tagtidx, int tagidx) throws ParserException {
        if (buffer[tagtidx] == '?') {
            return true;
        }
        if (buffer[tagtidx] == '!') {
            // Spans under five chars, such as "!--" from "<!-->", are skipped whole.
            int dl = tagidx - tagtidx;
            if (dl < 5) {
                return true;
            }
            // For "<!-- a > b -->", the first '>' leaves a span ending in "a ", so false is
            // returned; the next '>' gives a span ending in "--" and the comment is accepted.
            if ((buffer[tagtidx + 1] == '-') && (buffer[tagtidx + 2] == '-')) {
                if ((buffer[tagidx - 2] == '-') && (buffer[tagidx - 1] == '-')) {
                    return true;
                    // ignored
                }
                else {
                    // comment not terminated
                    // concatenate next batches up to -->
                    return false;
                }
            }
            // declaration or CDATA sections ignored
            return true;
        }
        // The end tag's own name is not read; the element at curdepth is closed with its cached
        // names. cleanPrefix runs before the decrement because it matches declarations against the
        // depth being closed.
        if (buffer[tagtidx] == '/') {
            if (mon.isTracing(14)) {
                mon.traceText("XmlParser endElement uri=" + cUri[curdepth] + " localName="
                        + cLocalName[curdepth] + " qName=" + cQName[curdepth]);
            }
            client.endElement(cUri[curdepth], cLocalName[curdepth], cQName[curdepth]);
            cleanPrefix();
            curdepth--;
            return true;
        }
        // The depth is raised before attributes are read, so xmlns declarations on this element
        // are recorded at its own depth.
        curdepth++;
        // real tag
        if (buffer[tagidx - 1] == '/') {
            // For "<a/>", tagidx moves from '>' back onto '/', so the name is just "a".
            tagidx--;
            bEnd = true;
        }
        else {
            bEnd = false;
        }
        attrs.clear();
        // attributes start after the first whitespace
        for (int i = tagtidx; i < tagidx; i++) {
            // Attributes are read before processQName so that this element's own xmlns
            // declarations apply to its name; tagidx is then cut back to the end of the name.
            if (buffer[i] <= ' ') {
                extractAttributes(i + 1, tagidx);
                tagidx = i;
                break;
            }
        }

        processQName(tagtidx, tagidx);
        if (mon.isTracing(14)) {
            mon.traceText("XmlParser startElement uri=" + sUri + " localName=" + sLocalName
                    + " qName=" + sQName + " " + attrs);
        }
        client.startElement(sUri, sLocalName, sQName, attrs);
        // A self-closing tag is ended at once with the same names, dropping its declarations and
        // depth as a real end tag would.
        if (bEnd) {
            if (mon.isTracing(14)) {
                mon.traceText("XmlParser endElement uri=" + sUri + " localName=" + sLocalName
                        + " qName=" + sQName);
            }
            client.endElement(sUri, sLocalName, sQName);
            cleanPrefix();
            curdepth--;
        }
        return true;
    }

    /**
     * Each name is a run of chars above a space that ends at '=' or a blank. The first non-blank
     * char after it is taken as the opening delimiter, and the next equal char closes the value.
     * For ' id="7"', the name has length 2 and the value span runs from quote to quote, length 3.
     */
    private void extractAttributes(int tagtidx, int tagidx) throws ParserException {
        int ltagidx;
        for (int i = tagtidx; i < tagidx; i++) {
            if (buffer[i] > ' ') {
                ltagidx = i;
                nameloop: for (int j = ltagidx + 1; j < tagidx; j++) {
                    if ((buffer[j] == '=') || (buffer[j] <= ' ')) {
                        // end of attribute name
                        for (int j1 = j + 1; j1 < tagidx; j1++) {
                            if (buffer[j1] > ' ') {
                                // opening delimiter of the value
                                char prevquote = buffer[j1];
                                boolean hasentities = false;
                                for (int val = j1 + 1; val < tagidx; val++) {
                                    if (buffer[val] == '&') {
                                        hasentities = true;
                                    }
                                    else if (buffer[val] == prevquote) {
                                        extractAttributeValuePair(ltagidx, j - ltagidx, j1, val
                                                + 1 - j1, hasentities);
                                        i = val + 1;
                                        break nameloop; // done value,goto next
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * length2 covers the value with its delimiters, so the plain path drops the first and last
     * char; Util.decodeAttributeValue gets the whole span.
     */
    private void extractAttributeValuePair(int offset, int length, int voffset, int length2,
            boolean hasEntities) throws ParserException {
        String local = StringPool.addString(buffer, offset, length);
        String value = (hasEntities) ? Util.decodeAttributeValue(buffer, voffset, length2)
                : new String(buffer, voffset + 1, length2 - 2);
        // buffer access is safe as the length check fails first
        if (_isNamespaceAware && (length >= LXMLNS) && (buffer[offset] == 'x')
                && local.startsWith(XMLNS)) {
            // Namespace declarations become prefix mappings and are not added to attrs.
            processNamespace(local, value);
        }
        else {
            // separation of the colon
            int colon = -1;
            if (_isNamespaceAware) {
                colon = local.indexOf(':');
            }
            // Without a colon, or with no mapping in scope, the attribute gets an empty URI and
            // its full name as local name.
            if (colon == -1 || prefix == null) {
                attrs.addAttribute(BLANKURI, local, local, "CDATA", value);
            }
            else {
                // The innermost mapping of a prefix is the last one declared, so the search runs
                // backwards.
                int j = prefix.length - 1;
                while (j >= 0) {
                    String pref = prefix[j];
                    int plen = pref.length();
                    // plen == colon makes the prefix cover exactly the text before the colon, so
                    // prefix "a" does not match "ab:x".
                    if ((plen == colon) && local.startsWith(pref)) {
                        attrs.addAttribute(uri[j], local.substring(plen + 1), local, "CDATA", value);
                        break;
                    }
                    j--;
                }
                if (j < 0) {
                    // did not find any prefix - invalid namespace prefix
                    // linked to attribute put empty uri and localname
                    // prefix
                    attrs.addAttribute("", local, local, "CDATA", value);
                }
            }
        }
    }

    /**
     * Called while the closing element is still at curdepth. Ends each mapping declared at that
     * depth, newest first, and removes it.
     */
    private void cleanPrefix() throws ParserException {
        if (prefix != null) {
            int lprefixflat = prefix.length;
            for (int i = prefix.length - 1; i >= 0; i--) {
                if (depth[i] == curdepth) {
                    if (mon.isTracing(14)) {
                        mon.traceText("XmlParser endPrefixMapping prefix=" + prefix[i]);
                    }
                    client.endPrefixMapping(prefix[i]);
                    // Dropping the empty prefix restores the nearest outer default declaration,
                    // if any.
                    if (prefix[i].length() == 0) {
                        defaultUri = null;
                        for (int k = i - 1; k >= 0; k--) {
                            if ((depth[k] < curdepth) && (prefix[k].length() == 0)) {
                                defaultUri = uri[k];
                                break;
                            }
                        }
                    }
                    prefix[i] = null;
                    lprefixflat--;
                }
            }
            // Removed slots were nulled above, so the name cache from curdepth up is cleared and
            // the survivors are packed into new arrays in order. If all were removed, the arrays
            // become zero-length and the branch below nulls them on the next call.
            if (lprefixflat != prefix.length) {
                clearNameCache();
                // flat arrays
                String[] oldprefix = prefix;
                String[] olduri = uri;
                int[] oldep = depth;
                prefix = new String[lprefixflat];
                uri = new String[lprefixflat];
                depth = new int[lprefixflat];
                int j = 0;
                for (int i = 0; i < oldprefix.length; i++) {
                    if (oldprefix[i] != null) {
                        prefix[j] = oldprefix[i];
                        uri[j] = olduri[i];
                        depth[j] = oldep[i];
                        j++;
                    }
                }
            }
            else if (lprefixflat == 0) {
                // saves the hassle of cleaning prefix arrays memory
                // at each iteration
                prefix = null;
                uri = null;
                depth = null;
            }
        }
    }

    /**
     * Appends one slot to each array, so the newest declaration is last, where the backward
     * searches meet it first.
     */
    private void processNamespace(String local, String value) throws ParserException {
        if (prefix == null) {
            prefix = new String[1];
            uri = new String[1];
            depth = new int[1];
        }
        else {
            String[] oldprefix = prefix;
            String[] olduri = uri;
            int[] oldep = depth;
            prefix = new String[oldprefix.length + 1];
            uri = new String[olduri.length + 1];
            depth = new int[oldep.length + 1];
            System.arraycopy(oldprefix, 0, prefix, 0, oldprefix.length);
            System.arraycopy(olduri, 0, uri, 0, olduri.length);
            System.arraycopy(oldep, 0, depth, 0, oldep.length);
        }
        int idx = prefix.length - 1;
        if (local.length() == LXMLNS) {
            // default namespace mapping
            prefix[idx] = "";
        }
        else {
            prefix[idx] = local.substring(LXMLNS + 1);
        }
        uri[idx] = value;
        if (prefix[idx].length() == 0) {
            defaultUri = value;
        }
        // Tied to the element being opened, so cleanPrefix removes it when that element closes.
        depth[idx] = curdepth;
        // Names cached at this depth and deeper may now resolve to another URI.
        clearNameCache();
        if (mon.isTracing(14)) {
            mon.traceText("XmlParser startPrefixMapping prefix=" + prefix[idx] + " uri=" + uri[idx]);
        }
        client.startPrefixMapping(prefix[idx], uri[idx]);
    }

    /**
     * Clears only cQName, since a null there makes processQName miss and rewrite all three slots.
     * Depths below curdepth belong to open ancestors whose end tags still read them.
     */
    private void clearNameCache() {
        for (int k = curdepth; k < cQName.length; k++) {
            cQName[k] = null;
        }
    }

    private void processQName(int tagtidx, int tagidx) {
        // Caches double when nesting reaches their size, e.g. from 20 to 40 slots at depth 20;
        // only slots below curdepth hold data to copy.
        if (curdepth == cUri.length) {
            String[] oldCUri = cUri;
            String[] oldCLocal = cLocalName;
            String[] oldCQName = cQName;
            cUri = new String[2 * oldCUri.length];
            cLocalName = new String[2 * oldCUri.length];
            cQName = new String[2 * oldCUri.length];
            System.arraycopy(oldCUri, 0, cUri, 0, curdepth);
            System.arraycopy(oldCLocal, 0, cLocalName, 0, curdepth);
            System.arraycopy(oldCQName, 0, cQName, 0, curdepth);
        }
        boolean equal = true;
        // compare two strings
        String cached = cQName[curdepth];
        // The tag name is compared char by char with the qName cached at this depth, so a later
        // same-named element there skips pooling and prefix lookup.
        if (cached != null) {
            if (cached.length() != (tagidx - tagtidx)) {
                equal = false;
            }
            else {
                int i = 0;
                int j = tagtidx;
                while (equal && (j < tagidx)) {
                    if (buffer[j++] != cached.charAt(i++)) {
                        equal = false;
                    }
                }
            }
        }
        else {
            equal = false;
        }

        // A cache hit reuses the URI resolved earlier. The cache is cleared when prefix mappings
        // change.
        if (equal) {
            sUri = cUri[curdepth];
            sLocalName = cLocalName[curdepth];
            sQName = cQName[curdepth];
        }
        else {
            sUri = "";
            // On a miss the full name is pooled; without a resolved prefix it serves as both local
            // name and qName, with an empty URI.
            sLocalName = StringPool.addString(buffer, tagtidx, tagidx - tagtidx);
            sQName = sLocalName;
            if (prefix != null) {
                int colon = -1;
                // colon is the offset of the first ':' from the name start, which equals the
                // length of a matching prefix.
                for (int i = tagtidx; i < tagidx; i++) {
                    if (buffer[i] == ':') {
                        colon = i - tagtidx;
                        break;
                    }
                }

                if (colon == -1) {
                    if (defaultUri != null) {
                        sUri = defaultUri;
                    }
                }
                else {
                    // Searches the newest declaration first; if no prefix matches, the name keeps
                    // an empty URI and its full text as local name.
                    for (int i = prefix.length - 1; i >= 0; i--) {
                        int cmp = sQName.indexOf(prefix[i]);
                        if ((cmp == 0) && (colon == (prefix[i].length()))) {
                            sLocalName = sQName.substring(colon + 1);
                            sUri = uri[i];
                            break;
                        }
                    }
                }
            }
            // cache now
            cUri[curdepth] = sUri;
            // Stored for the end tag and for later same-named elements at this depth.
            cLocalName[curdepth] = sLocalName;
            cQName[curdepth] = sQName;
        }
    }

    /**
     * Copies the run into a new array, replacing the five predefined entity references and numeric
     * character references; any other '&' is kept as it is.
     */
    private void processCharacters(int tagtidx, int tagidx) throws ParserException {
        if (mon.isTracing(14)) {
            mon.traceText("XmlParser characters ch=" + new String(buffer, tagtidx, tagidx - tagtidx));
        }
        StringBuffer buf = new StringBuffer(tagidx - tagtidx);
        for (int j = tagtidx; j < tagidx; j++) {
            // Each named-entity check needs the whole reference up to ';' inside the run; a
            // reference cut off at the run end is copied as plain text.
            if (buffer[j] != '&') {
                buf.append(buffer[j]);
            }
            else {
                // &lt;
                if ((j + 3 < tagidx) && (buffer[j + 1] == 'l') && (buffer[j + 2] == 't')
                        && (buffer[j + 3] == ';')) {
                    buf.append('<');
                    j += 3;
                }
                // &gt;
                else if ((j + 3 < tagidx) && (buffer[j + 1] == 'g') && (buffer[j + 2] == 't')
                        && (buffer[j + 3] == ';')) {
                    buf.append('>');
                    j += 3;
                }
                // &amp;
                else if ((j + 4 < tagidx) && (buffer[j + 1] == 'a') && (buffer[j + 2] == 'm')
                        && (buffer[j + 3] == 'p') && (buffer[j + 4] == ';')) {
                    buf.append('&');
                    j += 4;
                }
                // &quot;
                else if ((j + 5 < tagidx) && (buffer[j + 1] == 'q') && (buffer[j + 2] == 'u')
                        && (buffer[j + 3] == 'o') && (buffer[j + 4] == 't') && (buffer[j + 5] == ';')) {
                    buf.append('\"');
                    j += 5;
                }
                // &apos;
                else if ((j + 5 < tagidx) && (buffer[j + 1] == 'a') && (buffer[j + 2] == 'p')
                        && (buffer[j + 3] == 'o') && (buffer[j + 4] == 's') && (buffer[j + 5] == ';')) {
                    buf.append('\'');
                    j += 5;
                }
                // &#1234;
                else if ((j + 1 < tagidx) && (buffer[j + 1] == '#')) {
                    // decimal, or hexadecimal when prefixed by x
                    int decval = 0;
                    int pendidx = -1;
                    // The lowercase 'x' form is hexadecimal. For example, &#x41; gives 0x41, which
                    // is 'A'. &#65; decodes to the same char.
                    if ((j + 2 < tagidx) && (buffer[j + 2] == 'x')) {
                        for (int k = j + 3; k < tagidx; k++) {
                            if (buffer[k] == ';') {
                                pendidx = k;
                                break;
                            }
                            int dval = -1;
                            if ((buffer[k] >= '0') && (buffer[k] <= '9')) {
                                dval = buffer[k] - '0';
                            }
                            if ((buffer[k] >= 'a') && (buffer[k] <= 'f')) {
                                dval = buffer[k] - 'a' + 10;
                            }
                            if ((buffer[k] >= 'A') && (buffer[k] <= 'F')) {
                                dval = buffer[k] - 'A' + 10;
                            }
                            if (dval == -1) {
                                break;
                            }
                            decval = (decval << 4) + dval;
                        }
                    }
                    else {
                        for (int k = j + 2; k < tagidx; k++) {
                            if (buffer[k] == ';') {
                                pendidx = k;
                                break;
                            }
                            int dval = -1;
                            if ((buffer[k] >= '0') && (buffer[k] <= '9')) {
                                dval = buffer[k] - '0';
                            }
                            if (dval == -1) {
                                break;
                            }
                            decval = decval * 10 + dval;
                        }
                    }
                    // A numeric reference is used only if ';' ended its digits and the value fits
                    // one char; otherwise only the '&' is written and the rest is copied on later
                    // passes. For "&#x1F600;", 0x1F600 is 128512, above 65535, so the text stays
                    // literal.
                    if ((pendidx != -1) && (decval <= 65535)) {
                        buf.append((char) decval);
                        j = pendidx;
                    }
                    else {
                        buf.append(buffer[j]);
                    }
                }
                else {
                    buf.append('&');
                }
            }

        }

        // The client gets an array sized exactly to the decoded text.
        char[] cbuf = new char[buf.length()];
        buf.getChars(0, cbuf.length, cbuf, 0);
        client.characters(cbuf, 0, cbuf.length);
    }

}
