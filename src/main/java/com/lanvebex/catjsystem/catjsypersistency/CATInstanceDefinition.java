package com.lanvebex.catjsystem.catjsypersistency;

/**
 * Struct-class defining a driver definition/instance.
 * An instance name must be unique for each instance.
 */
public class CATInstanceDefinition {
	/**
	 * Public fields with no checks. The parameters array is kept as the reference given, so later
	 * changes by the caller show here.
	 */
	public String _name;
	public String _driverclass;
	public String[] _parameters;
	
	/**
	 * @param name valid class name of typed directory object
	 * @param driverclass valid class name of typed directory object driver
	 * @param parameters parameters passed to the driver instance
	 */
	public CATInstanceDefinition(String name, String driverclass, String[] parameters) {
		_name = name;
		_driverclass = driverclass;
		_parameters = parameters;
	}
}
