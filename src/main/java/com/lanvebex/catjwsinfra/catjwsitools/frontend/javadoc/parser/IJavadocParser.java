/*
 * Reusable javadoc parser contract: ReInit with a reader, then javadocComment fills a
 * CommentResult.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser;

import java.io.Reader;

public interface IJavadocParser {
    /** Reinitialize. */
    void ReInit(Reader stream);

	void javadocComment(CommentResult result) throws ParseException;

}
