/*
 * Reusable Java parser contract: ReInit with a stream, then CompilationUnit fills the given
 * ParserResult.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser;

import java.io.InputStream;

public interface IJavaParser {
    /** Reinitialize. */
    void ReInit(InputStream stream);

    /** Top level production. */
    void CompilationUnit(ParserResult result) throws com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser.JavaParseException;
}
