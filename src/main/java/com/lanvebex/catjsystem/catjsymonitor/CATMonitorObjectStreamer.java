package com.lanvebex.catjsystem.catjsymonitor;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

/**
 * Mise a plat d'un objet observe a un point d'arret, pour la console.
 * Chaque variable est decrite par une ligne "objId,modifiers,name,value1[,value2]" :
 * objId vaut -1 pour une feuille (null, type primitif, chaine), value1 est le type,
 * value2 la valeur; une valeur prefixee par 'u' est en clair, par 'e' codee en hexadecimal
 * (octets de DataOutputStream.writeUTF). Les textes emis sont compresses par CATMonitorUtil.pack.
 */
public class CATMonitorObjectStreamer {

  // Longueur maximale d'une valeur transmise
  static private final int MAXVALUE = 1024;

  private Object root;
  // Objets deja decrits; l'objId est l'index dans ce vecteur
  private Vector objects = new Vector();

  public CATMonitorObjectStreamer(Object root) {
    this.root = root;
  }

  /**
   * Decrire le point d'arret : la variable racine, la pile d'appel (lignes separees par '#')
   * puis les methodes publiques de la racine ("modifiers returnType name paramTypes...").
   * @param stack Pile d'appel
   * @return texte compresse
   */
  public String stream(String stack) {
    StringBuffer sb = new StringBuffer();
    // The root is described first, so when it is not a leaf it takes objId 0 on the first call. A
    // null root is typed as Object so its line still carries a type name.
    sb.append(describe("this", Modifier.PUBLIC, root == null ? Object.class : root.getClass(), root)).append('\n');
    // Carriage returns become spaces and newlines become '#', so the whole stack fits on the
    // second line. An empty stack is sent as a lone '#' so that line is never blank.
    String s = stack.replace('\r', ' ').trim().replace('\n', '#');
    sb.append(s.length() == 0 ? "#" : s).append('\n');
    if (root != null) {
      // getMethods lists public methods only, inherited ones included, one per line after the
      // stack.
      Method[] methods = root.getClass().getMethods();
      for (int i = 0; i < methods.length; i++) {
        sb.append(methods[i].getModifiers()).append(' ').append(methods[i].getReturnType().getName())
          .append(' ').append(methods[i].getName());
        Class[] params = methods[i].getParameterTypes();
        for (int j = 0; j < params.length; j++)
          sb.append(' ').append(params[j].getName());
        sb.append('\n');
      }
    }
    return CATMonitorUtil.pack(sb.toString());
  }

  /**
   * Decrire les champs (ou elements de tableau) d'un objet deja decrit.
   * @param objId Identifiant de l'objet
   * @return texte compresse, une ligne par enfant
   */
  public synchronized String streamChildren(int objId) {
    StringBuffer sb = new StringBuffer();
    // An unknown or out-of-range objId gives an empty list rather than an exception.
    Object o = (objId >= 0 && objId < objects.size()) ? objects.elementAt(objId) : null;
    if (o != null) {
      Class c = o.getClass();
      if (c.isArray()) {
        for (int i = 0; i < Array.getLength(o); i++)
          sb.append(describe("["+i+"]", Modifier.PUBLIC, c.getComponentType(), Array.get(o, i))).append('\n');
      }
      else {
        // Walks up the superclasses so inherited fields are listed too, static ones included.
        for (; c != null; c = c.getSuperclass()) {
          Field[] fields = c.getDeclaredFields();
          for (int i = 0; i < fields.length; i++) {
            String line;
            try {
              // Non-public fields need setAccessible. If that or the read fails, the field is
              // still listed as a leaf whose plain-text value is "?".
              fields[i].setAccessible(true);
              line = describe(fields[i].getName(), fields[i].getModifiers(), fields[i].getType(), fields[i].get(o));
            }
            catch (Exception e) {
              line = "-1,"+fields[i].getModifiers()+","+fields[i].getName()+",u"+fields[i].getType().getName()+",u?";
            }
            sb.append(line).append('\n');
          }
        }
      }
    }
    return CATMonitorUtil.pack(sb.toString());
  }

  /**
   * Appeler une methode publique de la racine.
   * @param method Nom de la methode
   * @param types  Noms des types des parametres
   * @param args   Valeurs entre guillemets ('\' protege '\' et '"')
   * @return Resultat (ou exception) sous forme de texte
   */
  public String invoke(String method, Vector types, String args) {
    try {
      Vector values = new Vector();
      StringBuffer cur = null;
      // Only text between double quotes counts, and a backslash takes the next character
      // literally. For example "a\"b" "3" gives a"b and 3. An unclosed quote is dropped.
      for (int i = 0; i < args.length(); i++) {
        char ch = args.charAt(i);
        if (cur == null) { if (ch == '"') cur = new StringBuffer(); }
        else if (ch == '\\' && i+1 < args.length()) cur.append(args.charAt(++i));
        else if (ch == '"') { values.addElement(cur.toString()); cur = null; }
        else cur.append(ch);
      }
      Method[] methods = root.getClass().getMethods();
      for (int i = 0; i < methods.length; i++) {
        Class[] params = methods[i].getParameterTypes();
        // A method matches only on name, parameter count and exact Class.getName type names, such
        // as "int" or "java.lang.String".
        if (!methods[i].getName().equals(method) || params.length != types.size() || params.length != values.size())
          continue;
        boolean same = true;
        for (int j = 0; j < params.length && same; j++)
          same = params[j].getName().equals(types.elementAt(j));
        if (!same) continue;
        Object[] p = new Object[params.length];
        for (int j = 0; j < params.length; j++)
          p[j] = convert(params[j], (String)values.elementAt(j));
        return String.valueOf(methods[i].invoke(root, p));
      }
      return "method not found: "+method;
    }
    catch (java.lang.reflect.InvocationTargetException e) {
      // Reports the exception thrown by the called method itself, not the reflection wrapper.
      return String.valueOf(e.getTargetException());
    }
    catch (Exception e) {
      return String.valueOf(e);
    }
  }

  // **** Conversion d'un texte vers un type de parametre
  static private Object convert(Class type, String value) {
    // Object parameters get the raw string. Numbers are trimmed, and a parse failure comes back as
    // the exception text from invoke. char keeps the first character only.
    if (type == String.class || type == Object.class) return value;
    if (type == int.class || type == Integer.class) return Integer.valueOf(value.trim());
    if (type == long.class || type == Long.class) return Long.valueOf(value.trim());
    if (type == short.class || type == Short.class) return Short.valueOf(value.trim());
    if (type == byte.class || type == Byte.class) return Byte.valueOf(value.trim());
    if (type == double.class || type == Double.class) return Double.valueOf(value.trim());
    if (type == float.class || type == Float.class) return Float.valueOf(value.trim());
    if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value.trim());
    if (type == char.class || type == Character.class) return Character.valueOf(value.charAt(0));
    throw new IllegalArgumentException("unsupported parameter type "+type.getName());
  }

  // **** Ligne de description d'une variable
  private synchronized String describe(String name, int modifiers, Class type, Object value) {
    StringBuffer sb = new StringBuffer();
    // Leaves are never registered, so they always get id -1 and cannot be expanded.
    boolean leaf = value == null || type.isPrimitive() || value instanceof String
                   || value instanceof Number || value instanceof Boolean || value instanceof Character;
    int id = -1;
    if (!leaf) {
      // The search is by identity, not equals. An object reached twice keeps one objId, and equal
      // but distinct objects get separate ones.
      for (id = 0; id < objects.size() && objects.elementAt(id) != value; id++);
      if (id == objects.size()) objects.addElement(value);
    }
    // A non-leaf is shown as class name, '@' and identity hash in hex, never through toString.
    String text = value == null ? "null"
                  : leaf ? String.valueOf(value)
                  : value.getClass().getName()+"@"+Integer.toHexString(System.identityHashCode(value));
    // Null and primitive values show the declared type; any other value shows its runtime class.
    sb.append(id).append(',').append(modifiers).append(',').append(name)
      .append(",u").append(value == null || type.isPrimitive() ? type.getName() : value.getClass().getName())
      .append(",e").append(encode(text));
    return sb.toString();
  }

  // **** Codage hexadecimal d'une chaine ecrite par writeUTF
  static private String encode(String text) {
    // Cutting at 1024 characters also keeps writeUTF under its 65535-byte limit, since the worst
    // case is 3 bytes per character, or 3072 bytes.
    if (text.length() > MAXVALUE) text = text.substring(0, MAXVALUE);
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // writeUTF puts a 2-byte length before the bytes, so "ab" is sent as "00026162" (forDigit
      // gives lowercase).
      new DataOutputStream(bos).writeUTF(text);
      byte[] b = bos.toByteArray();
      StringBuffer sb = new StringBuffer(2*b.length);
      for (int i = 0; i < b.length; i++) {
        sb.append(Character.forDigit((b[i] >> 4) & 0xf, 16)).append(Character.forDigit(b[i] & 0xf, 16));
      }
      return sb.toString();
    }
    catch (java.io.IOException e) {
      return "";
    }
  }
}
