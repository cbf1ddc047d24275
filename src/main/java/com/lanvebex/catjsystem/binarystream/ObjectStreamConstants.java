/*
 * Defines the stream header and the one-byte type tags that ObjectOutputStream writes.
 */
package com.lanvebex.catjsystem.binarystream;

interface ObjectStreamConstants {

	int MAGIC = 0xFACEDEBE;

	/**
	 * Tags are multiples of 8, which leaves the low three bits free for the length variants of
	 * MKDATE and MKREFERENCE.
	 */
	byte MKNULL       = 0;
	byte MKBYTE       = 8;
	byte MKSHORT      = 8+8;
	byte MKINTEGER    = 8+16;
	byte MKLONG       = 8+24;
	byte MKFLOAT      = 8+32;
	byte MKDOUBLE     = 8+40;
	byte MKBOOLEANT   = 8+48;
	byte MKBOOLEANF   = 8+56;
	byte MKSTRING     = 8+64;
	byte MKCHAR       = 8+72;
	byte MKARRAY      = 8+80;
	byte MKVECTOR     = 8+88;
	byte MKHASHTABLE  = 8+96;
	byte MKDATE       = 8+104;
	byte MKOBJECT     = 8+112;

	/**
	 * MKREFERENCE+3 stays below MKCLASS, and MKDATE+7 below MKOBJECT.
	 */
	byte MKREFERENCE  =-16*8;
	byte MKCLASS      =-15*8;
	byte MKEXTENSION  =-14*8;
	byte MKARRBOOL    =-13*8;
	byte MKARRBYTE    =-12*8;
	byte MKARRSHORT   =-11*8;
	byte MKARRINT     =-10*8;
	byte MKARRLONG    =-9*8;
	byte MKARRFLOAT   =-8*8;
	byte MKARRDOUBLE  =-7*8;
	byte MKARRCHAR    =-6*8;

}
