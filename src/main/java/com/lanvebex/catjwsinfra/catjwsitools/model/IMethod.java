package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.List;
import java.util.Set;

public interface IMethod extends IModelElement {

    /**
     *
     * @return in and out parameters
     */
    List getParameters();

    /**
     * @return model instance of the return parameter, or null if the method
     * does not have a return value
     */
    IParameter getReturnParameter();

    IInterface getInterface();

    String getSoapAction();

    Style getStyle();

    /**
     * Declared exceptions, with no particular order.
     */
    Set getExceptions();

    /**
     * Denotes the SOAP implementation style of this method.
     */
    public class Style {

        public static final Style DOCUMENT = new Style( "document" );
        public static final Style RPC = new Style( "rpc" );


        /**
         * Matching is exact and case-sensitive. A null name throws NullPointerException, and any
         * other unknown name throws IllegalArgumentException.
         */
        public static Style valueOf( String name ) {
            if ( name.equals( DOCUMENT._value ) ) {
                return DOCUMENT;
            }
            else if ( name.equals( RPC._value ) ) {
                return RPC;
            }
            else {
                throw new IllegalArgumentException( "Unknown style: " + name );
            }
        }

        /**
         * Only the two constants exist, so identity comparison is enough.
         */
        private String _value;

        private Style( String value ) {
            _value = value;
        }

        public String getValue() {
            return _value;
        }

        public String toString() {
            return _value;
        }

    }

}
