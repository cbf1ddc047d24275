package com.lanvebex.catjwsinfra.catjwsitools.frontend;

import com.lanvebex.catjwsinfra.catjwsitools.model.IField;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IModel;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;

import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * Interface used by IFrontend implementations to build compiler model data.
 */
public
interface IFactory
{
  /**
   * Creates a new top-level IModel.
   */
  public IModel createModel(
    QName name,
    String doc,
    List enums,
    Set olefuncs) throws FrontendException;

  /**
   * Creates and returns a new IInterface.
   */
  public IInterface createInterface(
    QName name,
    String doc,
    List extensions,
    List members,
    int flags)
    throws FrontendException;

  /**
   * Creates and returns a new IMethod.
   */
  public IMethod createMethod(
    QName name,
    String doc,
    List parameters,
    List faults,
    IParameter returnValue,
    String soapAction,
    IMethod.Style style)
    throws FrontendException;

  /**
   * Creates and returns a new IParameter.
   */
  public IParameter createParameter(
    IType type,
    String name,
    List doc,
    QName elementName,
    Set flags)
    throws FrontendException;

  /**
   * Creates and returns a new IField.
   */
  public IField createField(
    QName name,
    String field,
    List doc,
    IType type)
    throws FrontendException;
}
