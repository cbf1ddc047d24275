package com.lanvebex.catjwsinfra.transport.soap;

import com.lanvebex.catjwsinfra.ConfigurationException;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.catjwsitools.model.IInterface;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities to map Java Method to WSDL method.
 *
 */
public class Utilities
{
	/**
	 * The caches are keyed by descriptor, filled on first use and never emptied; the methods that
	 * read and fill them are synchronized, as HashMap gives no guard against concurrent callers.
	 */
	private static Map _javaToWsdlMethodMap = new HashMap () ; 
	private static Map _wsdlToJavaMethodMap = new HashMap () ; 

	//-------------------------------------------------------------------------------
	
	/*
	 * Returns a map containing infos to convert java method to WSDL IMethod.
	 */
    public static synchronized Map getJavaToWsdlMethodMap (InterfaceDescriptor descriptor)
    	throws com.lanvebex.catjwsinfra.ConfigurationException
	{
        IInterface iface = null ;
        
        // A descriptor whose map is already cached is returned without checking the WSDL again.
        Map bestMethodMap = (Map)_javaToWsdlMethodMap.get(descriptor) ;

		if (bestMethodMap == null)
		{
            // Indexes the WSDL description
            iface = descriptor.getInterface() ;
            
            bestMethodMap = new HashMap () ;
            // The map goes into the cache only once it is filled and every check has passed.
            
            Map interfaceMethods = new HashMap () ;
            List list = iface.getMethods() ;
            int size = list.size() ;
            for (int i = 0 ; i < size ; i++)
            {
                IMethod wsdlMethod = (IMethod)list.get(i) ; 
                // WSDL methods are keyed by local name only; with two methods of the same local
                // name, the later one in the list is kept.
                interfaceMethods.put(wsdlMethod.getName().getLocalPart(),wsdlMethod) ;
            }
            
		    // Retrieves the available java methods in the implementation

		    Method[] methods = descriptor.getJavaClass().getMethods() ;

		    for (int ii = 0 ; ii < methods.length ; ii++)
            {
                IMethod wsdlMethod = (IMethod) interfaceMethods.get(methods[ii].getName());
                if (wsdlMethod == null)
                {
                    throw new com.lanvebex.catjwsinfra.ConfigurationException ("Method " + 
                    																	methods[ii] + 
                    																	" is not described in WSDL".intern()) ;
                }
                // Only the parameter count is compared; parameter types are not checked against
                // the WSDL.
                if (wsdlMethod.getParameters().size() != methods[ii].getParameterTypes().length)
                {
                    throw new com.lanvebex.catjwsinfra.ConfigurationException ("Method " +
																						methods[ii] +
																						" does not match WSDL description".intern()) ;
                }
                
                bestMethodMap.put(methods[ii], wsdlMethod);
            }
            _javaToWsdlMethodMap.put(descriptor, bestMethodMap) ;
		}

		return bestMethodMap ;
	}


	/*
	 * Returns a map containing infos to convert WSDL IMethod to java method.
	 */
    public static synchronized Map getWsdlToJavaMethodMap (InterfaceDescriptor descriptor)
    	throws com.lanvebex.catjwsinfra.ConfigurationException
	{
        IInterface iface = null ;
        
        Map bestMethodMap = (Map)_wsdlToJavaMethodMap.get(descriptor) ;

		if (bestMethodMap == null)
		{
            // Indexes the WSDL description
            iface = descriptor.getInterface() ;
            
            bestMethodMap = new HashMap () ;
            // As above, the map is cached only once it is filled and every check has passed.
            
            Map interfaceMethods = new HashMap () ;
            List list = iface.getMethods() ;
            int size = list.size() ;
            for (int i = 0 ; i < size ; i++)
            {
                IMethod wsdlMethod = (IMethod)list.get(i) ; 
                interfaceMethods.put(wsdlMethod.getName().getLocalPart(),wsdlMethod) ;
            }
            
		    // Retrieves the available java methods in the implementation

		    Method[] methods = descriptor.getJavaClass().getMethods() ;

		    for (int ii = 0 ; ii < methods.length ; ii++)
            {
                IMethod wsdlMethod = (IMethod) interfaceMethods.get(methods[ii].getName());
                if (wsdlMethod == null)
                {
                    throw new com.lanvebex.catjwsinfra.ConfigurationException ("Method " + 
                    																	methods[ii] + 
                    																	" is not described in WSDL".intern()) ;
                }
                if (wsdlMethod.getParameters().size() != methods[ii].getParameterTypes().length)
                {
                    throw new com.lanvebex.catjwsinfra.ConfigurationException ("Method " +
																						methods[ii] +
																						" does not match WSDL description".intern()) ;
                }
                
                // Overloaded Java methods share one WSDL method key, so the one listed last by
                // getMethods replaces the earlier ones.
                bestMethodMap.put(wsdlMethod,methods[ii]) ;
            }
            _wsdlToJavaMethodMap.put(descriptor, bestMethodMap) ;
		}

		return bestMethodMap ;
	}
	
}
