package com.lanvebex.CATBehaviorInterfaces;

import com.lanvebex.InfInterfaces.Collection;
import com.lanvebex.javabridge.ScriptException;

/**
 * A collection of behaviors.
 * 
 */
public interface Behaviors extends Collection { 



   /**
    * Returns a behavior using its index in the collection.
    */
   public  Behavior  Item(Object iIndex   ) throws ScriptException ;


}
