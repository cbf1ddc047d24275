/*
 * Models a method parameter whose use, encoding, header placement and namespace can differ for
 * each direction. Use and Direction are typesafe enumerations: their constructors are private, so
 * only the constants declared here exist.
 */
package com.lanvebex.catjwsinfra.catjwsitools.model;

import java.util.Set;

public interface IParameter extends IModelElement {

    /**
     * Return based IType
     * @return
     */
    IType getType();

    /**
     * Returns the data directions of this parameter.
     * @return
     */
    Set getDirections();

    /**
     *
     * @return literal or encoded
     */
    Use getUse( Direction dir );

    /**
     *
     * @return type encoding namespace
     *
     */
    String getEncoding( Direction dir );

    /**
     * Returns whether this parameter will be marshalled in the SOAP header.
     */
    boolean marshalInHeader( Direction dir );

    /**
     * Per-direction namespace, looked up with the same Direction key as getUse and getEncoding.
     */
    String getNamespace( Direction dir );


    IMethod getMethod();


    /**
     * Only the two constants exist and equals is not overridden, so Use values compare by
     * identity.
     */
    public class Use {

        public static final Use LITERAL = new Use( "literal" );

        public static final Use ENCODED = new Use( "encoded" );

        private String _value;

        private Use( String value ) {
            _value = value;
        }

        public String getValue() {
            return _value;
        }

    }

    /**
     * Represents a parameter's data direction.
     */
    public class Direction implements Comparable {

        /**
         * IN carries int value 0 and OUT carries 1. Equality, hashing and ordering all use the
         * name, never the int value.
         */
        public static final Direction IN = new Direction( "in", 0 );

        public static final Direction OUT = new Direction( "out", 1 );

        private String _name;

        private int _intValue;

        private Direction( String name, int intValue ) {
            _name = name;
            _intValue = intValue;
        }

        public String getName() {
            return _name;
        }

        public int getIntValue() {
            return _intValue;
        }

        /**
         * Name-based, so two instances with the same name count as equal, consistent with
         * hashCode.
         */
        public boolean equals( Object o ) {
            boolean equals = false;
            if ( o instanceof Direction ) {
                Direction other = ( Direction ) o;
                equals = _name.equals( other._name );
            }
            return equals;
        }

        public int hashCode() {
            return _name.hashCode();
        }

        public String toString() {
            return _name;
        }

        /**
         * Orders by name, so "in" sorts before "out", which matches the int values. A
         * non-Direction argument throws ClassCastException.
         */
        public int compareTo( Object o ) {
            Direction other = ( Direction ) o;
            return getName().compareTo( other.getName() );
        }

    }
    
    
    

}
