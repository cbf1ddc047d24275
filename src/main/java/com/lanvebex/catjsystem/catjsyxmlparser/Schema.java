/*
 * Records which XML Schema elements may nest inside which. SCHEMAWORDS lists the keywords and the
 * TOK constants are their indexes. The static block fills schemaTree with one int array per
 * keyword: the first entry is its token and the rest are the tokens of its allowed parents.
 * getSchemaToken uses that table to turn a tag name and its parent token into a token, rejecting
 * misplaced tags with ParserException. All members are static.
 */
package com.lanvebex.catjsystem.catjsyxmlparser;

import java.util.Hashtable;

public class Schema {

	/**
	 * Namespace URIs of the XML Schema and XML Schema instance vocabularies.
	 */
	public static final String W3CSCHEMA = "http://www.w3.org/2001/XMLSchema";
	public static final String W3CINSTANCE = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * XML declaration with UTF-8 encoding and a trailing newline.
	 */
	public static final String SCHEMAHEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	// Tableau des mots clef reserves du XML
	public static final String[] SCHEMAWORDS =
			{ "","all","annotation","any","anyAttribute","appinfo","attribute",
			  "attributeGroup","choice","complexContent","complexType","documentation",
			  "element","enumeration","extension","field","fractionDigits","group",
			  "import","include","key","keyref","length","list","maxExclusive",
			  "maxInclusive","maxLength","minExclusive","minInclusive","minLength",
			  "notation","pattern","redefine","restriction","schema","selector",
			  "sequence","simpleContent","simpleType","totalDigits","union","unique",
			  "whiteSpace","genApp","version","genDate"
			};

	// Correspondances en numeros
	public static final int TOK_NONE             = 0;
	/**
	 * Each TOK value is the index of its keyword in SCHEMAWORDS; for example, TOK_ELEMENT 12 gives
	 * "element". A new keyword must take the same position in both lists. The last three keywords,
	 * genApp, version and genDate, are not XML Schema elements and are accepted only under
	 * appinfo.
	 */
	public static final int TOK_ALL              = 1;
	public static final int TOK_ANNOTATION       = 2;
	public static final int TOK_ANY              = 3;
	public static final int TOK_ANYATTRIBUTE     = 4;
	public static final int TOK_APPINFO          = 5;
	public static final int TOK_ATTRIBUTE        = 6;
	public static final int TOK_ATTRIBUTEGROUP   = 7;
	public static final int TOK_CHOICE           = 8;
	public static final int TOK_COMPLEXCONTENT   = 9;
	public static final int TOK_COMPLEXTYPE      = 10;
	public static final int TOK_DOCUMENTATION    = 11;
	public static final int TOK_ELEMENT          = 12;
	public static final int TOK_ENUMERATION      = 13;
	public static final int TOK_EXTENSION        = 14;
	public static final int TOK_FIELD            = 15;
	public static final int TOK_FRACTIONDIGITS   = 16;
	public static final int TOK_GROUP            = 17;
	public static final int TOK_IMPORT           = 18;
	public static final int TOK_INCLUDE          = 19;
	public static final int TOK_KEY              = 20;
	public static final int TOK_KEYREF           = 21;
	public static final int TOK_LENGTH           = 22;
	public static final int TOK_LIST             = 23;
	public static final int TOK_MAXEXCLUSIVE     = 24;
	public static final int TOK_MAXINCLUSIVE     = 25;
	public static final int TOK_MAXLENGTH        = 26;
	public static final int TOK_MINEXCLUSIVE     = 27;
	public static final int TOK_MININCLUSIVE     = 28;
	public static final int TOK_MINLENGTH        = 29;
	public static final int TOK_NOTATION         = 30;
	public static final int TOK_PATTERN          = 31;
	public static final int TOK_REDEFINE         = 32;
	public static final int TOK_RESTRICTION      = 33;
	public static final int TOK_SCHEMA           = 34;
	public static final int TOK_SELECTOR         = 35;
	public static final int TOK_SEQUENCE         = 36;
	public static final int TOK_SIMPLECONTENT    = 37;
	public static final int TOK_SIMPLETYPE       = 38;
	public static final int TOK_TOTALDIGITS      = 39;
	public static final int TOK_UNION            = 40;
	public static final int TOK_UNIQUE           = 41;
	public static final int TOK_WHITESPACE       = 42;
	public static final int TOK_GENAPP           = 43;
	public static final int TOK_VERSION          = 44;
	public static final int TOK_GENDATE          = 45;

	/** Une structure pour modeliser l'arbre XML **/

	public static Hashtable schemaTree;

	static {
		// Keys are keyword strings and values are int arrays. A keyword with no entry, schema
		// itself included, takes the unknown-tag path in getSchemaToken. The table is public and
		// mutable, so any change made through it affects every later lookup.
		schemaTree = new Hashtable();

		// construction de l'arbre d'xml
		// le premier entier represente le token pour la fleche,
		// les suivants sont ses parents possibles.

		schemaTree.put(SCHEMAWORDS[TOK_ALL],
		               new int[] { TOK_ALL,
		                           TOK_COMPLEXTYPE,
		                           TOK_EXTENSION,
		                           TOK_GROUP,
		                           TOK_RESTRICTION });
		// Annotation is allowed under every keyword from all to whiteSpace except itself, appinfo
		// and documentation. No entry lists TOK_NONE, so an annotation at the root is rejected.
		schemaTree.put(SCHEMAWORDS[TOK_ANNOTATION],
		               new int[] { TOK_ANNOTATION,
		                           TOK_ALL,
		                           TOK_ANY,
		                           TOK_ANYATTRIBUTE,
		                           TOK_ATTRIBUTE,
		                           TOK_ATTRIBUTEGROUP,
		                           TOK_CHOICE,
		                           TOK_COMPLEXCONTENT,
		                           TOK_COMPLEXTYPE,
		                           TOK_ELEMENT,
		                           TOK_ENUMERATION,
		                           TOK_EXTENSION,
		                           TOK_FIELD,
		                           TOK_FRACTIONDIGITS,
		                           TOK_GROUP,
		                           TOK_IMPORT,
		                           TOK_INCLUDE,
		                           TOK_KEY,
		                           TOK_KEYREF,
		                           TOK_LENGTH,
		                           TOK_LIST,
		                           TOK_MAXEXCLUSIVE,
		                           TOK_MAXINCLUSIVE,
		                           TOK_MAXLENGTH,
		                           TOK_MINEXCLUSIVE,
		                           TOK_MININCLUSIVE,
		                           TOK_MINLENGTH,
		                           TOK_NOTATION,
		                           TOK_PATTERN,
		                           TOK_REDEFINE,
		                           TOK_RESTRICTION,
		                           TOK_SCHEMA,
		                           TOK_SELECTOR,
		                           TOK_SEQUENCE,
		                           TOK_SIMPLECONTENT,
		                           TOK_SIMPLETYPE,
		                           TOK_TOTALDIGITS,
		                           TOK_UNION,
		                           TOK_UNIQUE,
		                           TOK_WHITESPACE });
		schemaTree.put(SCHEMAWORDS[TOK_ANY],
		               new int[] { TOK_ANY,
		                           TOK_CHOICE,
		                           TOK_SEQUENCE });
		schemaTree.put(SCHEMAWORDS[TOK_ANYATTRIBUTE],
		               new int[] { TOK_ANYATTRIBUTE,
		                           TOK_ATTRIBUTEGROUP,
		                           TOK_COMPLEXTYPE,
		                           TOK_EXTENSION,
		                           TOK_RESTRICTION });
		// Appinfo, like documentation below, may sit only under annotation.
		schemaTree.put(SCHEMAWORDS[TOK_APPINFO],
		               new int[] { TOK_APPINFO,
		                           TOK_ANNOTATION });
		schemaTree.put(SCHEMAWORDS[TOK_ATTRIBUTE],
		               new int[] { TOK_ATTRIBUTE,
		                           TOK_ATTRIBUTEGROUP,
		                           TOK_COMPLEXTYPE,
		                           TOK_EXTENSION,
		                           TOK_RESTRICTION,
		                           TOK_SCHEMA });
		// The second entry is a parent, not a repeat of the token, so attributeGroup may nest
		// inside attributeGroup; only position 0 is read as the token.
		schemaTree.put(SCHEMAWORDS[TOK_ATTRIBUTEGROUP],
		               new int[] { TOK_ATTRIBUTEGROUP,
		                           TOK_ATTRIBUTEGROUP,
		                           TOK_COMPLEXTYPE,
		                           TOK_EXTENSION,
		                           TOK_REDEFINE,
		                           TOK_RESTRICTION,
		                           TOK_SCHEMA });
		// Same pattern as attributeGroup: the token, then choice again as a parent, so choices may
		// nest.
		schemaTree.put(SCHEMAWORDS[TOK_CHOICE],
		               new int[] { TOK_CHOICE,
		                           TOK_CHOICE,
		                           TOK_COMPLEXTYPE,
		                           TOK_EXTENSION,
		                           TOK_GROUP,
		                           TOK_RESTRICTION,
		                           TOK_SEQUENCE });
		schemaTree.put(SCHEMAWORDS[TOK_COMPLEXCONTENT],
		               new int[] { TOK_COMPLEXCONTENT,
		                           TOK_COMPLEXTYPE });
		schemaTree.put(SCHEMAWORDS[TOK_COMPLEXTYPE],
		               new int[] { TOK_COMPLEXTYPE,
		                           TOK_ELEMENT,
		                           TOK_REDEFINE,
		                           TOK_SCHEMA });
		schemaTree.put(SCHEMAWORDS[TOK_DOCUMENTATION],
		               new int[] { TOK_DOCUMENTATION,
		                           TOK_ANNOTATION });
		// Elements are allowed at schema level and inside all, choice and sequence, but not
		// directly inside complexType.
		schemaTree.put(SCHEMAWORDS[TOK_ELEMENT],
		               new int[] { TOK_ELEMENT,
		                           TOK_ALL,
		                           TOK_CHOICE,
		                           TOK_SCHEMA,
		                           TOK_SEQUENCE });
		schemaTree.put(SCHEMAWORDS[TOK_ENUMERATION],
		               new int[] { TOK_ENUMERATION,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_EXTENSION],
		               new int[] { TOK_EXTENSION,
		                           TOK_COMPLEXCONTENT,
		                           TOK_SIMPLECONTENT });
		schemaTree.put(SCHEMAWORDS[TOK_FIELD],
		               new int[] { TOK_FIELD,
		                           TOK_KEY,
		                           TOK_KEYREF,
		                           TOK_UNIQUE });
		schemaTree.put(SCHEMAWORDS[TOK_FRACTIONDIGITS],
		               new int[] { TOK_FRACTIONDIGITS,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_GROUP],
		               new int[] { TOK_GROUP,
		                           TOK_CHOICE,
		                           TOK_COMPLEXTYPE,
		                           TOK_EXTENSION,
		                           TOK_REDEFINE,
		                           TOK_RESTRICTION,
		                           TOK_SCHEMA,
		                           TOK_SEQUENCE });
		schemaTree.put(SCHEMAWORDS[TOK_IMPORT],
		               new int[] { TOK_IMPORT,
		                           TOK_SCHEMA });
		schemaTree.put(SCHEMAWORDS[TOK_INCLUDE],
		               new int[] { TOK_INCLUDE,
		                           TOK_SCHEMA });
		schemaTree.put(SCHEMAWORDS[TOK_KEY],
		               new int[] { TOK_KEY,
		                           TOK_ELEMENT });
		schemaTree.put(SCHEMAWORDS[TOK_KEYREF],
		               new int[] { TOK_KEYREF,
		                           TOK_ELEMENT });
		schemaTree.put(SCHEMAWORDS[TOK_LENGTH],
		               new int[] { TOK_LENGTH,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_LIST],
		               new int[] { TOK_LIST,
		                           TOK_SIMPLETYPE });
		schemaTree.put(SCHEMAWORDS[TOK_MAXEXCLUSIVE],
		               new int[] { TOK_MAXEXCLUSIVE,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_MAXINCLUSIVE],
		               new int[] { TOK_MAXINCLUSIVE,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_MAXLENGTH],
		               new int[] { TOK_MAXLENGTH,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_MINEXCLUSIVE],
		               new int[] { TOK_MINEXCLUSIVE,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_MININCLUSIVE],
		               new int[] { TOK_MININCLUSIVE,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_MINLENGTH],
		               new int[] { TOK_MINLENGTH,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_NOTATION],
		               new int[] { TOK_NOTATION,
		                           TOK_SCHEMA });
		schemaTree.put(SCHEMAWORDS[TOK_PATTERN],
		               new int[] { TOK_PATTERN,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_REDEFINE],
		               new int[] { TOK_REDEFINE,
		                           TOK_SCHEMA });
		// Restriction is accepted under complexContent, simpleContent and simpleType. The facet
		// entries, such as enumeration, length, pattern and whiteSpace, accept restriction as
		// their only parent.
		schemaTree.put(SCHEMAWORDS[TOK_RESTRICTION],
		               new int[] { TOK_RESTRICTION,
		                           TOK_COMPLEXCONTENT,
		                           TOK_SIMPLECONTENT,
		                           TOK_SIMPLETYPE });
		// Pas de parent pour schema
		// mais on ne peut pas mettre une table vide !!!
		schemaTree.put(SCHEMAWORDS[TOK_SELECTOR],
		               new int[] { TOK_SELECTOR,
		                           TOK_KEY,
		                           TOK_KEYREF,
		                           TOK_UNIQUE });
		// Sequence lists itself twice: first as its token, then as an allowed parent.
		schemaTree.put(SCHEMAWORDS[TOK_SEQUENCE],
		               new int[] { TOK_SEQUENCE,
		                           TOK_CHOICE,
		                           TOK_COMPLEXTYPE,
		                           TOK_EXTENSION,
		                           TOK_GROUP,
		                           TOK_RESTRICTION,
		                           TOK_SEQUENCE });
		schemaTree.put(SCHEMAWORDS[TOK_SIMPLECONTENT],
									 new int[] {TOK_SIMPLECONTENT,
		                          TOK_COMPLEXTYPE });
		// SimpleType may sit inside list, restriction and union as well as attribute, element,
		// redefine and schema.
		schemaTree.put(SCHEMAWORDS[TOK_SIMPLETYPE],
		               new int[] { TOK_SIMPLETYPE,
		                           TOK_ATTRIBUTE,
		                           TOK_ELEMENT,
		                           TOK_LIST,
		                           TOK_REDEFINE,
		                           TOK_RESTRICTION,
		                           TOK_SCHEMA,
		                           TOK_UNION });
		schemaTree.put(SCHEMAWORDS[TOK_TOTALDIGITS],
		               new int[] { TOK_TOTALDIGITS,
		                           TOK_RESTRICTION });
		schemaTree.put(SCHEMAWORDS[TOK_UNION],
		               new int[] { TOK_UNION,
		                           TOK_SIMPLETYPE });
		schemaTree.put(SCHEMAWORDS[TOK_UNIQUE],
		               new int[] { TOK_UNIQUE,
		                           TOK_ELEMENT });
		schemaTree.put(SCHEMAWORDS[TOK_WHITESPACE],
		               new int[] { TOK_WHITESPACE,
		                           TOK_RESTRICTION });

		// The three appinfo-only keywords, each with appinfo as its single parent.
		schemaTree.put(SCHEMAWORDS[TOK_GENAPP],
		               new int[] { TOK_GENAPP,
		                           TOK_APPINFO });
		schemaTree.put(SCHEMAWORDS[TOK_VERSION],
		               new int[] { TOK_VERSION,
		                           TOK_APPINFO });
		schemaTree.put(SCHEMAWORDS[TOK_GENDATE],
		               new int[] { TOK_GENDATE,
		                           TOK_APPINFO });
	}


	/**
	 * Returns the token for qname when parent is one of its allowed parents. For example,
	 * "element" under TOK_SEQUENCE finds {12, 1, 8, 34, 36}, matches 36 and returns 12, while
	 * "element" under TOK_RESTRICTION throws "element cannot be child of restriction". parent must
	 * be a TOK value, because it indexes SCHEMAWORDS for the message.
	 */
	public static int getSchemaToken(String qname, int parent)
									 throws ParserException {

		// The lookup uses the exact qname string, so a prefixed name finds no entry and takes the
		// unknown-tag path.
		int[] table = (int[]) schemaTree.get(qname);

		// Because schema has no entry, a root schema tag also comes back as TOK_NONE. Unknown tags
		// are rejected under appinfo, since only documentation is exempt.
		if (table == null) {
			// Balise inconnue toleree seulement sans parent ou dans une documentation
			if (parent != TOK_NONE && parent != TOK_DOCUMENTATION)
				throw new ParserException("Unexpected tag "+qname);
				
			return TOK_NONE;
		}

		// Position 0 holds the token and is skipped by the loop. An array that lists its own token
		// again, as choice and sequence do, therefore accepts that token as a parent.
		int value = table[0];

		for (int cmpt=1; cmpt<table.length; ++cmpt)
			if (table[cmpt] == parent)
				return value;

		// Also reached for a known tag at the root, because no table lists TOK_NONE as a parent.
		throw new ParserException(qname+" cannot be child of "+SCHEMAWORDS[parent]);
	}

	public Schema() {
		super();
	}
}
