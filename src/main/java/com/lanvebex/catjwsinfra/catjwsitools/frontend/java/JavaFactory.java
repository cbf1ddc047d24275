/*
 * Builds and caches schema model types for Java classes named by qualified names, so that Java
 * back-end classes can be described as XML schema types. The constructor seeds the cache with
 * built-in primitives, String, GregorianCalendar, Replica and their one-dimensional arrays.
 * createType first looks in the cache. On a miss it picks one of four routes: replica namespaces
 * get a ReplicaType loaded from an xsd file found by findXsd, holder classes resolve to the type
 * their getValue returns, Java arrays become ArrayType, and other classes are read as beans with
 * paired getters and setters. New types enter the cache before their element or property types are
 * built, so a type that refers back to itself reuses the entry instead of recursing forever.
 */
package com.lanvebex.catjwsinfra.catjwsitools.frontend.java;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceUtilities;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.FrontendException;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.IFactory;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.MainUtils;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser.ParserModel;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.java.parser.ParserResult;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser.CommentModel;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.javadoc.parser.CommentResult;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.ArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.FactoryBase;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.GUID;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.JavaType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.ReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.StructureType;
import com.lanvebex.catjwsinfra.catjwsitools.frontend.modelimpl.TypeBase;
import com.lanvebex.catjwsinfra.catjwsitools.model.IArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModelElement;
import com.lanvebex.catjwsinfra.catjwsitools.model.IReplicaType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitools.model.Namespaces;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

//------------------------------------------------------------------------------------------------
// JavaFactory
//------------------------------------------------------------------------------------------------
class JavaFactory extends FactoryBase implements IFactory
{
	/**
	 * Cache from external QName to the IType built for it. Entries are never removed, so each
	 * QName is resolved at most once for each factory.
	 */
	private Map _types = new HashMap();
	/**
	 * Both parsers are optional. When the Java parser is null, namespaces fall back to the
	 * "framework" module and types carry no comments.
	 */
	private ParserModel _javaParser;
	private CommentModel _commentParser;

	/**
	 * Source directory path strings; findXsd climbs two and three parent levels from each one to
	 * find candidate xsd roots.
	 */
	Set _srcDirs;

	/**
	 * Maps a primitive keyword to its JVM descriptor letter so getInternalName can build
	 * Class.forName array names such as "[I".
	 */
	private static Map _nativeTypes = new HashMap();
	static{
		/* Signature characters for primitive types.
		 */
		_nativeTypes.put("boolean", "Z");
		_nativeTypes.put("byte", "B");
		_nativeTypes.put("char", "C");
		_nativeTypes.put("short", "S");
		_nativeTypes.put("int", "I");
		_nativeTypes.put("long", "J");
		_nativeTypes.put("float", "F");
		_nativeTypes.put("double", "D");
	}

	/**
	 * Turns a runtime class into its external QName. An array keeps its element's namespace and
	 * adds "[]" for each level, so int[][] gets the local part for int followed by "[][]".
	 */
	static QName getExternalName( Class aClass )
	{
		String aTypeName;
		QName aQName;
		if ( aClass.isArray() ) {
			QName elemQName = getExternalName( aClass.getComponentType() );
			return new QName( elemQName.getNamespaceURI(), elemQName.getLocalPart() + "[]" );
		}
		else {
			aTypeName = aClass.getName();
			aQName = MainUtils.typeNameToQName( aTypeName );
			return aQName;
		}
	}

	/**
	 * Converts an external QName back into a name Class.forName accepts. A non-array name is
	 * returned unchanged. For arrays, each "[]" pair becomes one leading '['.
	 */
	static String getInternalName( QName aQName )
	{
		String aTypeName;
		aTypeName = MainUtils.QNametoTypeName(aQName);
		// The first '[' marks where the array suffix begins; everything before it is the element
		// type name.
		int indexDeb = aTypeName.indexOf("[");
		if ( indexDeb == -1 )
			return aTypeName;

		// Each dimension takes two characters, "[]", so the suffix length halved gives the depth:
		// "int[][]" has 4 suffix characters, which is 2 dimensions, and the result is "[[I".
		char[] dims = new char[(aTypeName.length() - indexDeb)/2];
		for (int i=0; i<dims.length ; i++ )
			dims[i] = '[';

		String aType = aTypeName.substring(0, indexDeb);
		// A primitive element is written as its single descriptor letter. A class element is
		// wrapped as "L" + name + ";", so "java.lang.String[]" becomes "[Ljava.lang.String;".
		boolean primitive = _nativeTypes.containsKey(aType);
		if ( primitive )
			aType = (String)_nativeTypes.get( aType );
		StringBuffer aBuffer;
		aBuffer = new StringBuffer();
		aBuffer.append( new String(dims) );
		if ( ! primitive )
			aBuffer.append( "L" );
		aBuffer.append( aType );
		if ( ! primitive )
			aBuffer.append( ";" );
		aTypeName = aBuffer.toString();

		return aTypeName;
	}

	/**
	 * Creates an instance to resolve back end class to XML schema
	 * @param aJavaParser Java parser, used to retrieve comment from back end classes
	 * @param aCommentParser Comment parser, used to retrieve informations from back end comments
	 * @param srcs  set of Strings (source directory paths, used to locate replica xsd files)
	 */

	JavaFactory( ParserModel aJavaParser, CommentModel aCommentParser, Set srcs ) throws FrontendException
	{
		// Declare FW fundamental built-in types.

		JavaType java_type;
		// Each built-in is a TypeBase tagged with a "java.type" extension that records the Java
		// type name and its default-value literal. It is cached under the QName of the Java type
		// name, so createType finds it without reflection.
		IType aType;

		aType = new TypeBase( IType.BOOLEAN_QNAME, "element type for the booleanArrayType complexType.", null );
		java_type = new JavaType( "boolean", "false", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("boolean"), aType );

		// Unlike the other primitives, byte gets no description text.
		aType = new TypeBase( IType.BYTE_QNAME );
		java_type = new JavaType( "byte", "(byte)0", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("byte"), aType );

		aType = new TypeBase( IType.SHORT_QNAME, "element type for the shortArrayType complexType.", null );
		java_type = new JavaType( "short", "(short)0", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("short"), aType );

		aType = new TypeBase( IType.INT_QNAME, "element type for the intArrayType complexType.", null );
		java_type = new JavaType( "int", "0", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("int"), aType );

		aType = new TypeBase( IType.LONG_QNAME, "element type for the longArrayType complexType.", null );
		java_type = new JavaType( "long", "0", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("long"), aType );

		aType = new TypeBase( IType.FLOAT_QNAME, "element type for the floatArrayType complexType.", null );
		java_type = new JavaType( "float", "0.0f", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("float"), aType );

		aType = new TypeBase( IType.DOUBLE_QNAME, "element type for the doubleArrayType complexType.", null );
		java_type = new JavaType( "double", "0.0", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("double"), aType );

		aType = new TypeBase( IType.STRING_QNAME, "element type for the stringArrayType complexType.", null );
		java_type = new JavaType( "java.lang.String", "null", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("java.lang.String"), aType );

		aType = new TypeBase( IType.DATETYPE_QNAME, "element type for the dateTimeArrayType complexType.", null );
		java_type = new JavaType( "java.util.GregorianCalendar", "null", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("java.util.GregorianCalendar"), aType );

		// The generic Replica class maps to the untyped replica QName. Typed replicas are created
		// later in createType from their namespace.
		aType = new ReplicaType( IReplicaType.UNTYPED_QNAME, null, null );
		java_type = new JavaType( "com.lanvebex.catjsystem.catjsyreplica.Replica", "null", aType );
		aType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("com.lanvebex.catjsystem.catjsyreplica.Replica"), aType );

		// 'boolean[]'

		// a single unbounded dimension
		List v5ArrayDims = new ArrayList();
		// Integer.MAX_VALUE marks one unbounded dimension. This one list instance is passed to
		// every built-in array type below.
		v5ArrayDims.add(new Integer(Integer.MAX_VALUE));

		// Each built-in array takes its element type from the cache entries filled just above, so
		// the scalar registrations must come first. The item name and description are passed to
		// the ArrayType.
		IArrayType booleanArrayType = new ArrayType( IArrayType.BOOLEANARRAY_QNAME,
		                                                     v5ArrayDims,
		                                                     (IType)_types.get(MainUtils.typeNameToQName("boolean")),
		                                                     "booleanItem",
		                                                     "Defines an array of boolean complexType for V5 web services." );
		java_type = new JavaType( "boolean[]", "null", booleanArrayType );
		booleanArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("boolean[]"), booleanArrayType );

		// 'byte[]'
		IArrayType byteArrayType = new ArrayType( IArrayType.BYTEARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("byte")),
		                                                null, null );
		// byte[] is registered without an item name or description, unlike the other built-in
		// arrays.
		java_type = new JavaType( "byte[]", "null", byteArrayType );
		byteArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("byte[]"), byteArrayType );

		// 'short[]'
		IArrayType shortArrayType = new ArrayType( IArrayType.SHORTARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("short")),
		                                                "shortItem",
		                                                "Defines an array of short complexType for V5 web services." );
		java_type = new JavaType( "short[]", "null", shortArrayType );
		shortArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("short[]"), shortArrayType );

		// 'int[]'
		IArrayType intArrayType = new ArrayType( IArrayType.INTARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("int")),
		                                                "intItem",
		                                                "Defines an array of int complexType for V5 web services." );
		java_type = new JavaType( "int[]", "null", intArrayType );
		intArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("int[]"), intArrayType );

		// 'long[]'
		IArrayType longArrayType = new ArrayType( IArrayType.LONGARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("long")),
		                                                "longItem",
		                                                "Defines an array of long complexType for V5 web services." );
		java_type = new JavaType( "long[]", "null", longArrayType );
		longArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("long[]"), longArrayType );

		// 'float[]'
		IArrayType floatArrayType = new ArrayType( IArrayType.FLOATARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("float")),
		                                                "floatItem",
		                                                "Defines an array of float complexType for V5 web services." );
		java_type = new JavaType( "float[]", "null", floatArrayType );
		floatArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("float[]"), floatArrayType );

		// 'double[]'
		IArrayType doubleArrayType = new ArrayType( IArrayType.DOUBLEARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("double")),
		                                                "doubleItem",
		                                                "Defines an array of double complexType for V5 web services." );
		java_type = new JavaType( "double[]", "null", doubleArrayType );
		doubleArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("double[]"), doubleArrayType );

		// 'java.lang.String[]'
		IArrayType stringArrayType = new ArrayType( IArrayType.STRINGARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("java.lang.String")),
		                                                "stringItem",
		                                                "Defines an array of string complexType for V5 web services." );
		java_type = new JavaType( "java.lang.String[]", "null", stringArrayType );
		stringArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("java.lang.String[]"), stringArrayType );

		// 'java.util.GregorianCalendar[]'
		IArrayType dateArrayType = new ArrayType( IArrayType.DATETIMEARRAY_QNAME,
		                                                v5ArrayDims,
		                                                (IType)_types.get(MainUtils.typeNameToQName("java.util.GregorianCalendar")),
		                                                "dateTimeItem",
		                                                "Defines an array of dateTime complexType for V5 web services." );
		java_type = new JavaType( "java.util.GregorianCalendar[]", "null", dateArrayType );
		dateArrayType.addExtension( "java.type", java_type );
		_types.put( MainUtils.typeNameToQName("java.util.GregorianCalendar[]"), dateArrayType );

		// The parsers and source directories are stored only after the built-ins are registered;
		// createType and findXsd rely on them afterwards.
		_javaParser = aJavaParser;
		_commentParser = aCommentParser;
        _srcDirs    = srcs ;
	}

	/**
	 * Resolves a QName to a model type, building and caching it on the first request. A null name
	 * raises FrontendException. Unknown non-replica names must load through Class.forName, or a
	 * FrontendException wraps the ClassNotFoundException.
	 */
	public IType createType( QName aQName ) throws FrontendException
	{
		IType aType = null;
		JavaType java_type;
		if ( aQName == null ) {
			throw new FrontendException( "Invalid type name" );
		}
		// A cache hit returns at once, including types that are still being filled in by an outer
		// call further up the recursion.
		aType = (IType)_types.get( aQName );
		if ( aType == null ) {
			String uri = aQName.getNamespaceURI();
			// Namespaces with this prefix denote replica datasets rather than Java classes, so no
			// class loading happens on this route.
			if ( uri.startsWith("urn:com:lanvebex:plmdataset") ) {
				aType = new ReplicaType( aQName, null, null );

				((TypeBase)aType).addExtension( "java.type", new JavaType("com.lanvebex.catjsystem.catjsyreplica.Replica", "null", aType) );

				// The xsd is looked up only when the new type's level is at least CAA_L0.
				// Otherwise the ReplicaType is cached with no Replica attached.
				if ( ((TypeBase)aType).getCaaLevel() >= IModelElement.CAA_L0 ) {
					// Build and read corresponding document if it exists

					int point =  uri.lastIndexOf(':');
					// The xsd file name is the URI text after its last colon, with ".xsd" added. A
					// URI with no colon, or ending in one, only logs a warning.
					if ( point != -1 ) {
						String fileName = uri.substring(point+1);
						if ( fileName.length() > 0 ) {
							fileName += ".xsd";
							File xsdFile = findXsd(fileName);
							if (xsdFile != null)
							{
								Replica rcpCont = Replica.readFromXmlFile( xsdFile.getAbsolutePath() );
								if ( rcpCont != null ) {
									// The Replica is attached only when its name equals the
									// QName's local part. A mismatch or an unparsable file logs a
									// warning and leaves the type without a Replica.
									if ( (aQName != null) && (aQName.getLocalPart().equals(rcpCont.getName()))) {
										((ReplicaType)aType).setReplica( rcpCont );
									} else {
										MainUtils.trace.println( "WARNING: Invalid Replica name:" + aQName.getLocalPart() + " in replica file:" + xsdFile.getAbsolutePath() );
									}
								} else {
									MainUtils.trace.println( "WARNING: Unable to parse Replica xsd:" + xsdFile.getAbsolutePath() );
								}
							} else {
								MainUtils.trace.println( "WARNING: Unable to find Replica xsd:" + fileName );
							}
						} else {
							MainUtils.trace.println( "WARNING: Unable to create Replica type:" + aQName );
						}
					} else {
						MainUtils.trace.println( "WARNING: Invalid replica URI:" + uri + " for type:" + aQName );
					}
				}
				// The replica type is cached whatever the lookup outcome, so a missing or bad xsd
				// is reported only once for each QName.
				_types.put( aQName, aType );
			} else {
				Class aJavaClass = null;
				try {
					// getInternalName gives array QNames the descriptor form that Class.forName
					// needs.
					String internalName = getInternalName( aQName );
					aJavaClass = Class.forName( internalName );
				} catch ( ClassNotFoundException e ) {
					throw new FrontendException( "Unable to find class " + aQName, e );
				}

				// Holder support: resolve to the type held by the holder
				final String HOLDER_CLASS = "com.lanvebex.catjwsinfra.catjwsitype.Holder";
				// The Holder class is loaded lazily on first use and kept in a static field. If it
				// cannot be loaded, loadClassOrFail raises NoClassDefFoundError.
				if ( holderClass == null ) {
					holderClass = loadClassOrFail( HOLDER_CLASS );
				}
				Method getValueMethod = null;
				// A holder subclass is never cached under its own name. Its QName resolves to
				// whatever the public no-argument getValue returns, and a holder without such a
				// method is rejected.
				if ( holderClass.isAssignableFrom(aJavaClass) ) {
					try {
						getValueMethod = aJavaClass.getMethod( "getValue", new Class[] {} );
					} catch (NoSuchMethodException e) {
						throw new FrontendException( "The " + aJavaClass + " holder class is invalid", e );
					}
					return createType( getExternalName( getValueMethod.getReturnType() ) );
				}

				// JavaArray Type
				if ( aJavaClass.isArray() ) {
					// Walks down component types, adding one unbounded dimension for each level,
					// until a non-array element class remains. For int[][], this gives two
					// dimensions and the element int.
					Class elementClass = aJavaClass;
					List v5ArrayDims = new ArrayList();
					do {
						// one unbounded dimension per array level
						v5ArrayDims.add(new Integer(Integer.MAX_VALUE));
						elementClass = elementClass.getComponentType();
					} while ( elementClass.isArray() );

					// The element class name already uses dotted form, since getName on a
					// non-array class returns no descriptor.
					QName elementQName = MainUtils.typeNameToQName(elementClass.getName());

					// The array type's local name is the element's local part, then "Array" once
					// per dimension, then "Type". An element local part "Foo" at depth 2 gives
					// "FooArrayArrayType".
					StringBuffer typeQNameLocalName = new StringBuffer();
					typeQNameLocalName.append(elementQName.getLocalPart());
					for (int i=0; i < v5ArrayDims.size(); i++)
						typeQNameLocalName.append("Array");
					typeQNameLocalName.append("Type");

					// V5 namespace computation
					String module = "framework";
					// The namespace module comes from where the element class's source file sits;
					// without a parser it stays "framework".
					if ( _javaParser != null ) {
						ParserResult result = _javaParser.parseClass(elementClass.getName());
						File aClassFile = result.getFile();
						String[]value = JavaFrontend.getV5Location(aClassFile);
						module    = value[0];
					}

					QName typeQName = new QName(Namespaces.getXsdNamespace(module), typeQNameLocalName.toString());

					String suffix="Item";

					// The ArrayType is built without an element type, which is set afterwards.
					aType = new ArrayType( typeQName, v5ArrayDims, suffix );
					java_type = new JavaType( MainUtils.QNametoTypeName(aQName), "null", aType );
					((TypeBase)aType).addExtension( "java.type", java_type );
					// Caching the array before resolving its element means an element type that
					// refers back to this array finds the entry instead of recursing again.
					_types.put( aQName, aType );
					// Create the element type and set it as element of the array type
					IType elementType = createType(elementQName);
					((ArrayType)aType).setElementType(elementType);
				}
				else {
					try {
						// A bean must have a public no-argument constructor. Only its presence is
						// checked here; nothing is instantiated.
						aJavaClass.getConstructor( new Class[0] );
					} catch ( NoSuchMethodException e ) {
						throw new FrontendException( "Bean " + aJavaClass + " does not have a no-arg constructor", e );
					}

					// getMethods returns public methods only, including inherited ones, so
					// properties can come from superclasses.
					Method methods[] = aJavaClass.getMethods();
					if ( (methods == null) || (methods.length <= 0) ) {
						throw new FrontendException( "Bean " + aJavaClass + " does not have any method" );
					}
					// Methods are keyed by name alone, so when a name is overloaded only the last
					// one in getMethods order is kept for the setter lookup.
					Map methodHashMap = new HashMap(methods.length);
					class AccessorPair {
						Method getter, setter;
						AccessorPair( Method getter, Method setter ) {
							this.getter = getter;
							this.setter = setter;
						}
					}
					List accessors = new ArrayList();
					// The name map is filled before the scan below, so a setter is found wherever
					// it appears in the method array.
					for ( int i=0; i < methods.length; i++ ) {
						methodHashMap.put( methods[i].getName(), methods[i] );
					}
					// Accepts only no-argument methods named get* or is*; every other method is
					// skipped.
					for ( int i=0; i < methods.length; i++ ) {
						String name = methods[i].getName();
						String prefix = "get";
						if ( prefix == null || ! name.startsWith(prefix) ) {
							prefix = "is";
							if ( prefix == null || ! name.startsWith(prefix) ) {
								continue;
							}
						}
						// Executable methods ? (no arg.)
						Class[] parms = methods[i].getParameterTypes();
						if ( (parms != null) && (parms.length != 0) ) {
							continue;
						}
						// An "is" getter counts only if it returns primitive boolean. A "get"
						// getter may return any type.
						if ( ! prefix.equals("is") || methods[i].getReturnType().equals(Boolean.TYPE) ) {
							// The setter name is "set" plus the getter's suffix. getFoo and isFoo
							// both look for setFoo.
							Method match = (Method)methodHashMap.get( "set" + methods[i].getName().substring(prefix.length()) );
							if ( match != null ) {
								Class[] parms2 = match.getParameterTypes();
								// The setter must take exactly one parameter of exactly the
								// getter's return type; a widening or boxed match is rejected.
								// Only such pairs become properties.
								if ( (parms2 != null) && (parms2.length == 1) && parms2[0].equals(methods[i].getReturnType()) ) {
									accessors.add( new AccessorPair(methods[i], match) );
								}
							}
						}
					}
					// A class with no complete getter/setter pair is rejected rather than modeled
					// as an empty structure.
					if ( accessors.size() == 0 ) {
						throw new FrontendException( "Bean " + aJavaClass + " does not have any properties" );
					}

					// V5 namespace computation
					// establish default values
					String module     = "framework";
					// Defaults are used when there is no Java parser or no class comment: level -1
					// and no GUID, description or extra comments.
					String moduleName = "moduleName";
					String comment    = null;
					List   otherComm  = null;
					int    level      = -1;
					GUID   guid       = null;

					String qtname  = aQName.getLocalPart();

					ParserResult pr = null;
					// The class's source file gives both the module and the module name for the
					// namespace and the V5 location extension. Its doc comment gives the
					// description, extra comments, level and GUID.
					if ( _javaParser != null ) {
						pr = _javaParser.parseClass(MainUtils.QNametoTypeName(aQName));
						File aClassFile = pr.getFile();
						String[]value = JavaFrontend.getV5Location(aClassFile);
						module     = value[0];
						moduleName = value[1];
						String aCommentBlock = pr.getComment(aJavaClass.getName());
						if (aCommentBlock != null)
						{
							CommentResult cr=_commentParser.parseComment(aCommentBlock);
							// Display short description
							comment = cr.getDescription();
							otherComm = cr.getOtherComments();
							level = cr.getCaaLevel();
							guid = cr.getIid();
						}
					}

					// building namespace uri
					String nsUri = Namespaces.getXsdNamespace(module) ;

					// The structure's QName keeps the requested local part but takes the module's
					// namespace. It is still cached under the requested QName.
					QName typeQName = new QName( nsUri, qtname );
					StructureType structure = new StructureType( typeQName, comment, otherComm, level );
					java_type = new JavaType( aJavaClass.getName(), "null", structure, guid );
					structure.addExtension( "java.type", java_type );
					// The V5 location extension records module and module name so later stages can
					// place the generated schema.
					structure.addExtension( "java.v5location", new V5LocationInfo(module, moduleName, structure) );
					//If createType method is entered twice for the same internal type, returns the previously created IType.
					_types.put(aQName, structure);

					List fields = new ArrayList();
					for ( int i=0, len=accessors.size(); i < len; i++ ) {
						AccessorPair accessor = (AccessorPair) accessors.get(i);
						// Recomputes the get/is prefix to turn the getter name into the property
						// name, so getFoo and isFoo both yield "Foo".
						String name = accessor.getter.getName();
						String prefix = "get";
						if ( prefix != null && name.startsWith(prefix) ) {
						} else {
							prefix = "is";
							if ( prefix != null && name.startsWith(prefix) ) {
							} else {
								continue ;
							}
						}
						name = name.substring( prefix.length() );

						String comment_ = null;
						List otherComm_ = null;
						QName type_ = null;
						if ( pr != null )
						{
							// Property comments are looked up under the class name plus "._" and
							// the property name, such as "pkg.Bean._Foo".
							String aCommentBlock = pr.getComment(aJavaClass.getName()+"._" + name);
							if ( aCommentBlock != null ) {
								CommentResult cr=_commentParser.parseComment(aCommentBlock);
								// Display short description
								comment_ = cr.getDescription();
								otherComm_ = cr.getOtherComments();
								// @replica support
								Map replicas = cr.getReplicas();
								// A replica entry keyed "_" plus the property name in the comment
								// overrides the property's type with that QName. This lets a
								// Replica-typed getter point at a specific replica schema.
								type_ =(QName) replicas.get("_"+name);
							}
						}

						// Fall back on the getter's return type
						if (type_ == null) {
							// Without an override, the type comes from the getter's return type,
							// converted to an external QName.
							type_ = getExternalName( accessor.getter.getReturnType() );
						}
						// Property types resolve recursively, so nested beans, arrays and replicas
						// are built and cached on demand. Any failure here aborts the whole
						// structure with FrontendException.
						IType propType = createType( type_ );
						fields.add( createField( new QName(name), comment_, otherComm_, propType ) );
					}

					// Fields are attached last. Until this point, other types that reached the
					// structure through the cache saw it without fields.
					structure.setFields(fields);
					aType = structure;
				}
			}
		}
		return aType ;
	}

    /**
     * Shared across every factory instance and filled lazily by createType on first use.
     */
    static Class holderClass = null;

	/**
	 * Searches for a replica xsd by file name and returns null when no candidate exists. The
	 * source-directory search runs first; the search under the MkmkOS_VAR value runs after it
	 * whether or not the first one found a file.
	 */
	File findXsd( String xsdFileName )
    throws
        FrontendException
    {
        File result = null;

        // Candidate directories are kept as File objects in sets, so several source directories
        // under the same root are searched only once.
        Set   srcDirs   = new HashSet();
        Set   v5Roots   = new HashSet();

        Iterator it;

        //
        // Collect the various CATIDL src or workdir to infer then the Xsd path
        //
        for ( it=_srcDirs.iterator() ; it.hasNext();  )
        {
            String path;

            // The first getParent drops the last element of the source path; a path with no parent
            // adds nothing.
            path=(String)it.next();

            // Two levels up goes into srcDirs and three levels up into v5Roots. For
            // "/ws/Fw/Mod.m/src", that is "/ws/Fw" and "/ws".
            path=new File(path).getParent();
            if ( path != null )
            {
                // The grandparent is the base under which CNext/resources/xsd is looked up.
                path=new File(path).getParent();

                if ( path != null )
                {
                    File path_= new File(path);
                    if ( ! srcDirs.contains(path_) )  srcDirs.add( path_ );

                    // One level higher gives the root joined with the MkmkOS_VAR value in the
                    // second search.
                    path=new File(path).getParent();

                    if ( path != null )
                    {
                        path_= new File(path);
                        if ( ! v5Roots.contains(path_) )   v5Roots.add( path_ );
                    }
                }
            }
        }

        //
        //                     Try to get the Xsd document from CNext/resources/xsd
        //
        String relativePath;  // works both on Unix and NT
        // The relative path begins with File.separator and is joined to each candidate directory
        // through the File(parent, child) constructor.
        StringBuffer buf=new StringBuffer() ;

        buf.append(File.separator) ; buf.append("CNext") ;
        buf.append(File.separator) ; buf.append("resources") ;
        buf.append(File.separator) ; buf.append("xsd") ;
        buf.append(File.separator) ; buf.append( xsdFileName ) ;

        relativePath  = buf.toString();

        //                              Try the source directories.
        for ( it=srcDirs.iterator();  it.hasNext(); )
        {
            // Stops at the first source directory that holds the file. HashSet order decides which
            // one wins when several do.
            File xsdFile = new File( (File)it.next(), relativePath);

            if ( xsdFile.exists() )
            {
                // Got it
                result=xsdFile;
                break;
            }
        }



        //                          Try Var.
        buf.setLength(0);
        // The buffer is reused for the second relative path, built as separator, MkmkOS_VAR value,
        // resources, xsd, file name.
        buf.append(File.separator);
        // MkmkOS_VAR is read from the current environment, if one exists; without an environment
        // or the variable, the second search is skipped.
        CATEnvironment pCATEnvironement = CATServiceUtilities.getInstance().getCurrentEnvironment();
        String pMkmkOSVAR = null ;
        if (pCATEnvironement != null)
        {
            pMkmkOSVAR             = pCATEnvironement.getValue("MkmkOS_VAR",null) ;
        }

        // A missing MkmkOS_VAR only logs a warning; any result from the source-directory search is
        // still returned.
        if ( pMkmkOSVAR == null)
        {
            // No MkmkOS_VAR : Warning
            MainUtils.trace.println(
             "WARNING: MkmkOS_var is not defined / Unable to validate input replica tags");
        }
        else {
            buf.append(pMkmkOSVAR) ;
            buf.append(File.separator) ; buf.append("resources") ;
            buf.append(File.separator) ; buf.append("xsd") ;
            buf.append(File.separator) ; buf.append( xsdFileName ) ;

            relativePath  = buf.toString();

            // A file found here replaces any result from the source-directory search. The loop
            // stops at the first root that holds it.
            for (it=v5Roots.iterator(); it.hasNext(); ) {
                File xsdFile = new File( (File) it.next() , relativePath);
                if ( xsdFile.exists() )
                {
                    // Got it
                    result=xsdFile;
                    break;
                }
            }
        }

        // Null means neither search found the file, and createType then logs a warning.
        return result ;
    }

    /**
     * Loads a class by name and turns a ClassNotFoundException into an unchecked
     * NoClassDefFoundError, so callers need no try block.
     */
    static Class loadClassOrFail( String aClassName )
    {
        try {
            return Class.forName( aClassName );
        } catch ( ClassNotFoundException e ) {
            // Only the exception message is carried over; the original exception is not attached
            // as a cause.
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }



}
