package com.lanvebex.catjwsinfra.directory;

/**
 * <b>role</b>: hold a CategorizationInfo's information (a name and a value).
 */
public class CategorizationInfo
{

   /**
    * Category declaration
    */
   public final static String DS_SERVER_TYPE = "ds-server-type";

   /**
    * interface category
    */
   public final static String DS_INTERFACE = "ds-interface";

   /**
    * Domain category
    */
   public final static String DS_DOMAIN = "ds-domain";

   /**
    * object type category
    */
   public final static String DS_OBJECT_TYPE = "ds-object-type";

   /**
    * version category
    */
   public final static String DS_VERSION = "ds-version";

   /**
    * visbility category
    */
   public final static String DS_CAA_VISBILITY = "ds-caa-visibility";

   /**
    * The name is meant to be one of the DS_ constants above. queryServices compares both name and
    * value with equals, so both must be set on stored services.
    */
   private String _name;
   private String _value;

   public void setName(String name)
   {
      _name = name;
   }

   public String getName()
   {
      return _name;
   }

   public void setValue(String value)
   {
      _value = value;
   }

   public String getValue()
   {
      return _value;
   }
}
