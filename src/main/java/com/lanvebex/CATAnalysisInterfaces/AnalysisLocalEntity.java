/*
 * Declares the operations a local analysis entity offers, and any of them may fail with
 * ScriptException. AnalysisLocalEntityJNIImpl implements it with native calls, and
 * AnalysisLocalEntityRMI implements it by forwarding to a remote stub, so code written against
 * this type works with either one.
 */
package com.lanvebex.CATAnalysisInterfaces;

public interface AnalysisLocalEntity extends com.lanvebex.InfInterfaces.AnyObject   {

java.lang.String
 Type()
  throws com.lanvebex.javabridge.ScriptException;

BasicComponents
 BasicComponents()
  throws com.lanvebex.javabridge.ScriptException;

/**
 * A single value is addressed by a database name, a record name and three ints for row, column and
 * rank. The return type is Object because the kind of value is not fixed by this interface.
 */
java.lang.Object
 GetValue(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank)
  throws com.lanvebex.javabridge.ScriptException;

void
 SetValue(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank,
          java.lang.Object iValue)
  throws com.lanvebex.javabridge.ScriptException;

/**
 * Returns nothing. The reference at the same address is handed back through the value field of the
 * caller's oRef.
 */
void
 GetReference(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank,
          com.lanvebex.InfInterfaces.ReferenceHolder oRef)
  throws com.lanvebex.javabridge.ScriptException;

void
 SetReference(java.lang.String iDatabase,
          java.lang.String iRecord,
          int iRow,
          int iColumn,
          int iRank,
          com.lanvebex.InfInterfaces.Reference iRef)
  throws com.lanvebex.javabridge.ScriptException;

AnalysisSupports
 AnalysisSupports()
  throws com.lanvebex.javabridge.ScriptException;

/**
 * The four AddSupportFrom methods differ only in their argument pairs: two References, or a
 * Product with a Constraint, a Reference or a Publication.
 */
void
 AddSupportFromReference(com.lanvebex.InfInterfaces.Reference iRefUserPos,
          com.lanvebex.InfInterfaces.Reference iRefSourceGeom)
  throws com.lanvebex.javabridge.ScriptException;

void
 AddSupportFromConstraint(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,
          com.lanvebex.MecModInterfaces.Constraint iPosConstraint)
  throws com.lanvebex.javabridge.ScriptException;

void
 AddSupportFromProduct(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,
          com.lanvebex.InfInterfaces.Reference iRefPrdfly)
  throws com.lanvebex.javabridge.ScriptException;

void
 AddSupportFromPublication(com.lanvebex.ProductStructureInterfaces.Product iAssyProd,
          com.lanvebex.ProductStructureInterfaces.Publication iPublication)
  throws com.lanvebex.javabridge.ScriptException;

AnalysisImages
 AnalysisImages()
  throws com.lanvebex.javabridge.ScriptException;

}
