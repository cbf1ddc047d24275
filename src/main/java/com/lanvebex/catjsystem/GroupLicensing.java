/*
 * Keeps the CATJLIC rows that link licenses to groups, through the "JSystem" persistency
 * connection. setLicense replaces all rows of one license with one row per group, deleting first
 * and then inserting; getGroups and getLicenses each select one column filtered on the other. Each
 * public method checks its argument before taking a connection, wraps failures in CATLMException,
 * and reports entry and exit to the "License" monitor when level-0 tracing is on.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsylm.CATLMException;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Provides mapping between generic licenses and licensed groups,
 * stored in the CATJLIC table.
 */
public final class GroupLicensing
{
	/**
	 * Association Updating
	 * 
	 * @param iLicense
	 * @param iGroups
	 * @throws CATLMException
	 */
	public final void setLicense(String iLicense, String[] iGroups)
		throws CATLMException
	{
    if( _trace.isTracing(0) ) 
        _trace.traceEntry("GroupLicensing.setLicense()", new Object[]{iLicense, iGroups});

		// Null arguments throw InvalidParameterException, an unchecked exception, before any
		// connection is taken.
		if ((iLicense == null) || (iGroups == null))
			throw new InvalidParameterException(
				"Invalid parameter, iLicense=" + iLicense + "," + iGroups);

		CATConnection con = getConnection();
		try
		{
			String[] licColumn = new String[] { LICENSE };
			String[] licValue = new String[] { iLicense };
			// Every existing row for the license is deleted first, so an empty group array removes
			// the license's associations and inserts nothing.
			con.delete(_licTable, licColumn, licValue);

			String[] columns = new String[] { LICENSE, GROUP };

			int nrec = iGroups.length;
			if (nrec > 0)
			{
				String[][] values = new String[nrec][];
				for (int i = 0; i < nrec; i++)
				{
					// One row per group, in array order; this code passes duplicate group names
					// through as duplicate rows.
					values[i] = new String[] { iLicense, iGroups[i]};
				}
				con.insert(_licTable, columns, values);
			}
		}
		catch (RuntimeException e)
		{
			// Only runtime exceptions are wrapped here; a CATLMException from getConnection is
			// thrown before the try.
			throw new CATLMException(e);
		}

    if( _trace.isTracing(0) ) 
        _trace.traceExit("GroupLicensing.setLicense()", null);
	}

	/**
	 * Gets the currently recorded groups for a specific generic license
	 * 
	 * @param iLicense
	 * @return String[]
	 * @throws CATLMException
	 */
	public final String[] getGroups(String iLicense) throws CATLMException
	{
    if( _trace.isTracing(0) ) 
        _trace.traceEntry("GroupLicensing.getGroups()", new Object[]{iLicense});

		if (iLicense == null)
		{
			throw new InvalidParameterException(
				"Invalid parameter, iLicenseName=" + iLicense);
		}
        
        ArrayList list = new ArrayList();
        int count=0;
        
		CATConnection con = getConnection();

		String[] licColumn = new String[] { LICENSE };
		String[] licValue = new String[] { iLicense };
		String[] select = new String[] { GROUP };

		CATResultSet rs = null;
		try
		{
			rs = con.select(_licTable, licColumn, licValue, select);

			while (rs.next())
			{
                // Null group values are added as they are, unlike getLicenses, which skips null
                // license values.
                list.add(rs.getString(GROUP));
				count++;
			}
		}
		catch (Exception e)
		{
			throw new CATLMException(e);
		}
		finally
		{
			if (rs != null)
			{
				rs.close();
			}
		}
        
        // count equals list.size(), so the copy fills the whole array; a license with no rows
        // gives an empty array.
        String[] groupNames = new String [count];
        Object[] arr = list.toArray();
        
        for (int i=0; i<count; i++) {
            groupNames[i]  = (String)arr[i];
        }
        
        if( _trace.isTracing(0) ) 
           _trace.traceExit("GroupLicensing.getGroups()", groupNames);
        
		return groupNames;
	}
		  
	/**
	 * Gets the currently recorded generic licenses for a specific group
	 * 
	 * @param iGroup
	 * @return List
	 * @throws CATLMException
	 */
	public static final ArrayList getLicenses(String iGroup)
		throws CATLMException
	{
    if( _trace.isTracing(0) ) 
        _trace.traceEntry("GroupLicensing.getLicenses()", new Object[]{iGroup});

		if (iGroup == null)
		{
			throw new InvalidParameterException("Invalid parameter, iGroup=" + iGroup);
		}

		ArrayList licenseArrayList = new ArrayList(10);

		CATConnection con = getConnection();

		String[] licColumn = new String[] { GROUP };
		String[] licValue = new String[] { iGroup };
		String[] select = new String[] { LICENSE };

		CATResultSet rs = null;
		try
		{
			rs = con.select(_licTable, licColumn, licValue, select);

			while(rs.next())
			{
				String lic = rs.getString(LICENSE);
				// A null license is reported on standard error and left out of the result instead
				// of failing the call.
				if (lic != null)
				{
					licenseArrayList.add(lic);
				}
				else
				{
					System.err.print("Error: read null group name in table: ");
					System.err.println(_licTable);
				}
			}
		}
		catch (Exception e)
		{
			throw new CATLMException(e);
		}
		finally
		{
			if (rs != null)
			{
				// The result set is closed on both success and failure; the connection itself is
				// not closed here.
				rs.close();
			}
		}
		if( _trace.isTracing(0) ) 
           _trace.traceExit("GroupLicensing.getLicenses()", licenseArrayList);
		return licenseArrayList;
	}

	private static final CATConnection getConnection() throws CATLMException
	{
		CATConnection con =
			CATPersistencyManager.getConnection("JSystem");
		if (con != null)
		{
			// check() is called on every fetched connection before use, and a null connection
			// becomes a CATLMException.
			con.check();
		}
		else
		{
			throw new CATLMException(
				new RuntimeException("Error in getConnection"));
		}
		return con;
	}
	
	// CATJLIC 
	//
	// LICENSE		A(16)
	// GRP			A(255)

	private static final String LICENSE = "LICENSE";
	/**
	 * These column names are shared by the table definition and every query; the string sizes 16
	 * and 255 match the layout comment above.
	 */
	private static final String GROUP   = "GRP";

	private static final CATTable _licTable =
		new CATTable("CATJLIC", new CATColumn[] {
		new CATColumnString(LICENSE,16),
		new CATColumnString(GROUP,255) });

    // Trace facilities
	private static CATIMonitor _trace = CATMonitorManager.get("License");
} // GroupLicensing
