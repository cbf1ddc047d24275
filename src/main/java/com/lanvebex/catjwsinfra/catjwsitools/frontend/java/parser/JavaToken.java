package com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser;

/**
  * Describes the input token stream.
   */

public class JavaToken {
    /**
    * An integer that describes the kind of this token.
    */
    public int kind;

    /**
    * beginLine and beginColumn describe the position of the first character
    * of this token; endLine and endColumn describe the position of the
    * last character of this token.
    */
    public int beginLine, beginColumn, endLine, endColumn;

    /**
    * The string image of the token.
    */
    public String image;

    /**
    * A reference to the next regular (non-special) token from the input
    * stream.  If this is the last token from the input stream, or if the
    * token manager has not read tokens beyond this one, this field is
    * set to null.  This is true only if this token is also a regular
    * token.  Otherwise, see below for a description of the contents of
    * this field.
    */
    public JavaToken next;

    /**
    * This field is used to access special tokens that occur prior to this
    * token, but after the immediately preceding regular (non-special) token.
    * If there are no such special tokens, this field is set to null.
    * When there are more than one such special token, this field refers
    * to the last of these special tokens, which in turn refers to the next
    * previous special token through its specialToken field, and so on
    * until the first special token (whose specialToken field is null).
    * The next fields of special tokens refer to other special tokens that
    * immediately follow it (without an intervening regular token).  If there
    * is no such token, this field is null.
    */
  public JavaToken specialToken;

    /**
    * Returns the image.
    */
    public String toString() {
        return image;
    }

    /**
    * Returns a new Token object, by default. Subclass objects could be
    * created here based on the value of ofKind by adding cases to the switch.
    */
  public static final JavaToken newToken(int ofKind) {
    // Every kind currently yields a plain JavaToken; a case added here would let a kind get its
    // own subclass.
    switch(ofKind)
    {
      default : return new JavaToken();
    }
  }

}
