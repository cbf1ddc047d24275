/*
 * Creates an object from a class name stored in a Properties object under a given key.
 */
package com.lanvebex.catjsystem.catjsysso;

import java.util.Properties;

	/**
	 * Loads an implementation of one the interfaces contained in
	 * this package.
	 */
	public class ImplementationLoader {
		public ImplementationLoader() {}
		/**
		 * Returns null if props, the key or its property is missing, if the class is not found, or
		 * if newInstance throws IllegalAccessException or InstantiationException; these failures
		 * are printed rather than thrown.
		 */
		public Object getImplementation(Properties props, String implementationKeyword){
			Object implementation = null;
			if(props!=null){
				if(null!=implementationKeyword){
					String className = props.getProperty(implementationKeyword);
					System.out.println("Try to instantiate class "+className);
					Class cl = null;
					if(null!=className){
						try{
							cl = Class.forName(className);
						}catch(ClassNotFoundException cnfe){
							System.out.println("Cannot find class "+className);
						}
						if(cl!=null){
							try{
								implementation = cl.newInstance();
							}catch(IllegalAccessException iae){
								iae.printStackTrace();
							}catch(InstantiationException ie){
								ie.printStackTrace();
							}
						}
					}
				}
			}
			
			return implementation;
		}
	}
