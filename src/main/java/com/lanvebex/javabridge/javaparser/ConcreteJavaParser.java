package com.lanvebex.javabridge.javaparser;

import com.lanvebex.javabridge.interpreter.CompilerException;

import java.io.StringReader;
import java.util.Vector;

/**
 * A Java parser API.
 * <br><b>Role:</b> Parses the textual definition of a class to extract the package and the public class names.
 * It is built on a Javacc generated grammar.
 */
public class ConcreteJavaParser extends JavaParser
{
    /**
     * The name of the package.
     */
    private Vector _packageName;

    /**
     * The name of the public class.
     */
    private String _publicClassName;

    /**
     * This constructor creates an empty Java parser.
     */
    public ConcreteJavaParser()
    {
        // The grammar needs a reader at construction; the real input is supplied later by ReInit
        // in parse.
        super(new StringReader(""));
    }

    /**
     * Gets the name of the public class defined in the parsed text.
     */
    public String  getPublicClassName()
    {
        return _publicClassName;
    }


    /**
     * Sets the name of the public class defined in the parsed text.
     * Called by the grammar.
     */
    public void setPublicClassName ( String name )
    {
        _publicClassName = name;
    }


    /**
     * Gets the name of the package defined in the parsed text.
     */
    public Vector  getPackage()
    {
        return _packageName;
    }

    /**
     * Sets the name of the package defined in the parsed text.
     * Called by the grammar.
     */
    public void setPackage(Vector pn)
    {
        _packageName = pn;
    }

    /**
     * Parses the textual definition of a class to extract the public class name and its package.<br>
     * The results are stored through the setters called by the grammar.
     * @param sourcecode the textual definition of the Java class to parse.
     * @exception CompilerException Thrown when the parsed text contains Java syntax errors.
     */
    public void parse(String sourcecode) throws CompilerException 
    {
        StringReader strbuf = new StringReader(sourcecode);
        // Both results are cleared first so a failed parse, or text without a package or public
        // class, leaves them null rather than holding the previous parse's values.
        _packageName = null;
        _publicClassName = null;

        try
        {
            // Parsing the class definition :
            ReInit(strbuf);
            // Fills the package and public class name only through the setPackage and
            // setPublicClassName callbacks invoked by the grammar.
            CompilationUnit(); // Javacc generated.
        }
        catch(TokenMgrError e)
        {
            throw new CompilerException("Lexical error(s) : "+e.toString(),null);
        }
        catch(ParseException e)
        {
            throw new CompilerException("Syntax error(s) : "+e.toString(),null);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
            throw new CompilerException(t.toString(),null);
        }
    }
}
