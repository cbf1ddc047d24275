/*
 * Keeps a directory of services in two persistent tables, SERVICES and CATEGORY, through a
 * connection named "JSystem" from the persistency manager. addServices checks the entries against
 * the 255-character column width and reads the registered ids and access points. It pings each
 * registered match over HTTP, keeps those still alive, deletes the dead ones and inserts the rest
 * with their categories. Queries rebuild ServiceInfo objects from one SERVICES row plus its
 * CATEGORY rows, and a category query intersects the ids matching each name/value pair.
 * pingService reports its result through the shared alive field, which an anonymous deserializer
 * sets.
 */
package com.lanvebex.catjwsinfra.directory.impl;

import com.lanvebex.catjsystem.catjsyhttp.HttpConnection;
import com.lanvebex.catjsystem.catjsyhttp.IDeserializable;
import com.lanvebex.catjsystem.catjsyhttp.ISerializable;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjsystem.catjsypersistency.CATColumn;
import com.lanvebex.catjsystem.catjsypersistency.CATColumnString;
import com.lanvebex.catjsystem.catjsypersistency.CATConnection;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsypersistency.CATResultSet;
import com.lanvebex.catjsystem.catjsypersistency.CATTable;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.directory.CategorizationInfo;
import com.lanvebex.catjwsinfra.directory.IServiceDirectory;
import com.lanvebex.catjwsinfra.directory.InterfaceInfo;
import com.lanvebex.catjwsinfra.directory.ServiceInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ServiceDirectory implements IServiceDirectory {
	public static final String CATENVIRONMENT_SD_URI = "CATJWSServiceDirectory";
	public static final String CATSETTING_SD_REPOSITORY = "ServiceDirectoryRemoteSettings";
	public static final String CATSETTING_SD_REMOTE_USR = "ServiceDirectoryRemoteUsr";
	public static final String CATSETTING_SD_REMOTE_PWD = "ServiceDirectoryRemotePwd";
    public static final String CATSETTING_SD_SSL_TRUSTSTORE_PWD = "ServiceDirectorySSLTrustStorePwd";
    public static final String CATSETTING_SD_SSL_KEYSTORE_PWD = "ServiceDirectorySSLKeyStorePwd";
	public static final String CATSETTING_PROXY_REPOSITORY = "ServiceDirectoryProxySettings";
	public static final String CATSETTING_PROXY_USR = "ServiceDirectoryProxyUsr";
	public static final String CATSETTING_PROXY_PWD = "ServiceDirectoryProxyPwd";

	/** ServiceDirectory CATIMonitor */
	private static final CATIMonitor mon = CATMonitorManager.get("ServiceDirectory");

	/**
	 * Width of every string column in both tables, and the upper bound that check() applies to
	 * each field, so a value that passes check fits its column.
	 */
	private static final int MAXCHARLENGTH = 255;

	/**
	 * Column names shared by the table definitions and every select, insert and delete; SERVICE is
	 * the column that links a CATEGORY row to its SERVICES row.
	 */
	private static final String SERVICE = "SERVICE";
	private static final String NAME = "NAME";
	private static final String VALUE = "VALUE";
	private static final String INTERFACE = "INTERFACE";
	private static final String DESCRIPTION = "DESCRIPTION";
	private static final String ACCESSPOINT = "ACCESSPOINT";

	/**
	 * One row per (service, name, value) pair, so a service has as many rows as categorization
	 * entries, possibly none.
	 */
	private CATTable _categoryTable = new CATTable("CATEGORY", new CATColumn[]{
			new CATColumnString(SERVICE, MAXCHARLENGTH),
			new CATColumnString(NAME, MAXCHARLENGTH),
			new CATColumnString(VALUE, MAXCHARLENGTH)});

	/**
	 * One row per registered service, holding its interface id, description and access point.
	 */
	private CATTable _serviceTable = new CATTable("SERVICES", new CATColumn[]{
			new CATColumnString(SERVICE, MAXCHARLENGTH),
			new CATColumnString(INTERFACE, MAXCHARLENGTH),
			new CATColumnString(DESCRIPTION, MAXCHARLENGTH),
			new CATColumnString(ACCESSPOINT, MAXCHARLENGTH)});

	/* Result of the last ping, set from the response deserializer */
	private boolean alive;

	public void addServices(ServiceInfo[] services) throws CATServiceException {
		if (mon.isTracing(1))
			mon.traceText("addServices " + dump(services));
		// check accepts a null array, so validation runs first and the null case then returns
		// without opening a connection.
		check(services);
		if (services == null)
			return; // NOP
		List listService = new ArrayList();
		CATConnection conn = getConnection();
		String[] dbKey = new String[]{SERVICE};
		// "%" is passed as the value for the SERVICE key; each row returned supplies an id and
		// access point for the liveness test below.
		String[] dbKeyValue = new String[]{"%"};
		
		String[] colNames = new String[] { SERVICE, ACCESSPOINT };
		List referenceList = new ArrayList();
		
		CATResultSet dbServices = null;
		try {
			dbServices = conn.select(_serviceTable, dbKey, dbKeyValue,
					colNames);          
			while (dbServices.next()) { 
				// Each entry is a two-element array {serviceId, accessPoint}, read below as
				// reference[0] and reference[1].
				referenceList.add(new String[]{dbServices.getString(SERVICE),dbServices.getString(ACCESSPOINT)});
            } 
		} catch (Exception e) {
			// A failed read aborts the whole call before any ping, removal or insert.
			throw new CATServiceException(new RuntimeException(e));
		} finally {
			if (dbServices != null) {
				dbServices.close();
			}
    	}
		
		// for services already exist, check if they are still alive
		releaseConnection(conn);
		// Example: incoming A is registered and answers "alive", so it is skipped. Incoming B is
		// registered but its ping fails, so its old rows are removed and B is queued. Incoming C
		// is not registered, so it is queued.
		for (int i = 0; i < services.length; i++) {
			boolean addNew = true;
			ServiceInfo service = services[i];
			for (Iterator iter = referenceList.iterator(); iter.hasNext();) {
				String[] reference = (String[])iter.next();
				// The break means only the first registered row with a matching id is considered.
				if (reference[0].equals(service.getServiceId())) {
					if (pingService(reference[1])) {
						addNew = false;
					} else {
						// Both category and service rows of the stale entry go, so re-adding the
						// new data does not leave duplicate rows behind.
						removeServices(new String[] {reference[0]});
					}
					break;
				}
				
			}
			// referenceList is not updated here, so two entries with the same id in one call are
			// both queued for insertion.
			if (addNew)
			listService.add(service);
		}
		
	    // Inserts start only after all pings and removals. A failure in one addService stops the
	    // loop, and services inserted before it stay registered.
	    Iterator it = listService.iterator();

		while (it.hasNext()) {
			addService((ServiceInfo) it.next());
		}
	}

	/*
	 * Add a new service in the directory
	 * 
	 * @throws CATServiceException
	 */
	private void addService(ServiceInfo service) throws CATServiceException {
		// Category rows are inserted before the service row, so the rollback below must clear both
		// tables.
		CATConnection conn = getConnection();
		try {
			CategorizationInfo[] catInfo = service.getCategorization();
			if (catInfo != null && catInfo.length > 0) {
				String[] colNames = new String[] { SERVICE, NAME, VALUE };
				// Every category row repeats the service id, which is the key later reads and
				// deletes use.
				String[][] values = new String[catInfo.length][];
				for (int i = 0; i < catInfo.length; i++) {
					values[i] = new String[] { service.getServiceId(),
							catInfo[i].getName(), catInfo[i].getValue() };
				}
				conn.insert(_categoryTable, colNames, values);
			}

			String[] colNames = new String[] { SERVICE, INTERFACE,
					DESCRIPTION, ACCESSPOINT };
			// A single row, so one service always maps to exactly one SERVICES insert.
			String[][] values = new String[][] { { service.getServiceId(),
					service.getInterface().getInterfaceId(),
					service.getDescription(), service.getAccessPoint() } };
			conn.insert(_serviceTable, colNames, values);
		} catch(RuntimeException e) {
			// No row of a service that failed to go in is kept, so its categories do not stay behind.
			removeServices(new String[] {service.getServiceId()});
			// Only runtime failures trigger the rollback; the cause is wrapped in
			// CATServiceException after the rows are removed.
			throw new CATServiceException(e);
		}
		releaseConnection(conn);
	}

	public ServiceInfo queryService(String serviceId)
			throws CATServiceException {
		if (mon.isTracing(1))
			mon.traceText("queryService " + serviceId);
		// Returns null when no SERVICES row has this id.
		ServiceInfo ret = getServiceInfo(new String[] { SERVICE },
				new String[] { serviceId });
		if (mon.isTracing(1))
			mon.traceText("queryService return "
					+ dump(new ServiceInfo[] { ret }));
		return ret;
	}

	public ServiceInfo[] queryServices(CategorizationInfo[] categoryInfo)
			throws CATServiceException {
		if (mon.isTracing(1))
			mon.traceText("queryServices " + dump(categoryInfo));
		check(categoryInfo);
		ServiceInfo[] ret = null;
		// If no category info available (null or empty) return all service info
		// Otherwise search for category matching all categories
		if (categoryInfo == null || categoryInfo.length == 0) {

			CATConnection conn = getConnection();

			List serviceInfoList = new ArrayList();

			String[] colNames = new String[] { SERVICE, INTERFACE, DESCRIPTION,
					ACCESSPOINT };
			CATResultSet dbService = null;
			try {
				// Empty key arrays select every SERVICES row.
				dbService = conn.select(_serviceTable, new String[] {},
						new String[] {}, colNames);
				String serviceId = new String();

				while (dbService.next()) {
					ServiceInfo servInfo = new ServiceInfo();
					serviceId = dbService.getString(SERVICE);
					servInfo.setServiceId(serviceId);
					servInfo.setDescription(dbService.getString(DESCRIPTION));
					servInfo.setAccessPoint(dbService.getString(ACCESSPOINT));
					InterfaceInfo iface = new InterfaceInfo();
					iface.setInterfaceId(dbService.getString(INTERFACE));
					servInfo.setInterface(iface);
					serviceInfoList.add(servInfo);
				}
			} catch (Exception e) {
				// A read failure is printed and the method goes on with the services gathered so
				// far.
				e.printStackTrace();
			} finally {
				if (dbService != null) {
					dbService.close();
				}
			}

			ret = new ServiceInfo[serviceInfoList.size()];
			serviceInfoList.toArray(ret);

			// A second pass issues one category select per service, so N services cost N+1
			// selects. A service without category rows still gets an empty array, not null.
			for (int i = 0; i < ret.length; i++) {

				String[] keys = new String[] { SERVICE };
				String[] values = new String[] { ret[i].getServiceId() };
				String[] colGet = new String[] { NAME, VALUE };

				CATResultSet dbCategory = null;
				try {
					dbCategory = conn.select(_categoryTable, keys, values,
							colGet);
					List infolist = new ArrayList();

					while (dbCategory.next()) {
						CategorizationInfo catInfo = new CategorizationInfo();
						catInfo.setName(dbCategory.getString(NAME));
						catInfo.setValue(dbCategory.getString(VALUE));
						infolist.add(catInfo);
                    }
                    CategorizationInfo[] catInfoArray = new CategorizationInfo[infolist
                        .size()];
                    infolist.toArray(catInfoArray);

                    ret[i].setCategorization(catInfoArray);
                } catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dbCategory != null) {
						dbCategory.close();
					}
				}
			}

			releaseConnection(conn);

		} else {
			CATConnection conn = getConnection();

			// Rows are matched on both NAME and VALUE, and only the owning SERVICE id is read
			// back.
			String[] colKeys = new String[] { NAME, VALUE };
			String[] colGet = new String[] { SERVICE };

			List serviceIdList = null;

			// one for each criteria
			for (int i = 0; i < categoryInfo.length; i++) {
				List serviceIdList_i = new ArrayList();
				String[] colValues = new String[] { categoryInfo[i].getName(),
						categoryInfo[i].getValue() };
				CATResultSet dbCategory = null;
				try {
					dbCategory = conn.select(_categoryTable, colKeys,
							colValues, colGet);

					while (dbCategory.next()) {
						serviceIdList_i.add(dbCategory.getString(SERVICE));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (dbCategory != null) {
						dbCategory.close();
					}
				}

				// The first criterion seeds the list; later criteria can only shrink it.
				if (serviceIdList == null) {
					serviceIdList = serviceIdList_i;
				} else {
					// intersect arrays
					List serviceIdList_new = new ArrayList();
					for (Iterator iter = serviceIdList.iterator(); iter
							.hasNext();) {
						String curServiceId = (String) iter.next();
						// contains keeps every occurrence from the running list, so an id listed
						// twice under the first criterion stays listed twice.
						if (serviceIdList_i.contains(curServiceId))
							serviceIdList_new.add(curServiceId);
					}
					serviceIdList = serviceIdList_new;
				}
			}

			releaseConnection(conn);

			// With no match, ret stays null here, while the unfiltered path returns an empty array
			// when the table is empty.
			if (serviceIdList != null && serviceIdList.size() > 0) {
				ret = new ServiceInfo[serviceIdList.size()];
				for (int i = 0; i < ret.length; i++) {
					// Each id is reloaded in full; an id present in CATEGORY without a SERVICES
					// row yields a null element.
					ret[i] = getServiceInfo(new String[] { SERVICE },
							new String[] { (String) serviceIdList.get(i) });
				}
			}

		}
		if (mon.isTracing(1))
			mon.traceText("queryServices return " + dump(ret));
		return ret;
	}

	/*
	 * Get all service info corresponding to the DB keys
	 * 
	 * @throws CATServiceException
	 */
	private ServiceInfo getServiceInfo(String[] keys, String[] values)
			throws CATServiceException {
		// Stays null unless a SERVICES row matches, and then the method returns null without
		// reading categories.
		ServiceInfo servInfo = null;
		CATConnection conn = getConnection();
		String[] colNames = new String[] { SERVICE, INTERFACE, DESCRIPTION,
				ACCESSPOINT };
		CATResultSet dbService = null;
		try {
			dbService = conn.select(_serviceTable, keys, values, colNames);

			// Only the first matching row is used; further rows with the same key are ignored.
			if (dbService.next()) {
				servInfo = new ServiceInfo();
				servInfo.setServiceId(dbService.getString(SERVICE));
				servInfo.setDescription(dbService.getString(DESCRIPTION));
				servInfo.setAccessPoint(dbService.getString(ACCESSPOINT));
				InterfaceInfo iface = new InterfaceInfo();
				iface.setInterfaceId(dbService.getString(INTERFACE));
				servInfo.setInterface(iface);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbService != null) {
				dbService.close();
			}
		}

		if (servInfo != null) {
			String[] colKeys = new String[] { SERVICE };
			String[] colValues = new String[] { servInfo.getServiceId() };
			String[] colGet = new String[] { NAME, VALUE };
			CATResultSet dbCategory = null;
			try {
				// Categories are looked up by the id read from the row, not by the caller's key
				// values.
				dbCategory = conn.select(_categoryTable, colKeys, colValues,
						colGet);

				List infolist = new ArrayList();
				while (dbCategory.next()) {
					CategorizationInfo catInfo = new CategorizationInfo();
					catInfo.setName(dbCategory.getString(NAME));
					catInfo.setValue(dbCategory.getString(VALUE));
					infolist.add(catInfo);
				}
				CategorizationInfo[] catInfoArray = new CategorizationInfo[infolist
						.size()];
				infolist.toArray(catInfoArray);
				// Set even when no rows exist, giving an empty array rather than null.
				servInfo.setCategorization(catInfoArray);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbCategory != null) {
					dbCategory.close();
				}
			}
		}

		releaseConnection(conn);
		return servInfo;
	}

	public void removeServices(String[] serviceIds) throws CATServiceException {
		if (mon.isTracing(1))
			mon.traceText("removeServices " + dump(serviceIds));
		// A null or empty array returns before any connection is taken.
		if (serviceIds == null || serviceIds.length == 0)
			return;

		CATConnection conn = getConnection();

		for (int i = 0; i < serviceIds.length; i++) {
			String[] colDel = new String[] { SERVICE };
			String[] values = new String[] { serviceIds[i] };
			// For each id the category rows are deleted before the service row, the reverse of the
			// insert order in addService.
			conn.delete(_categoryTable, colDel, values);
			conn.delete(_serviceTable, colDel, values);
		}

		releaseConnection(conn);
	}

	/*
	 * Dump ServiceInfo
	 */
	public final static String dump(ServiceInfo[] services) {
		StringBuffer buffer = new StringBuffer();
		if (services == null)
			buffer.append("null");
		else {
			// Example: one service gives "ServiceInfo[1]", then a new line with "services[0]="
			// followed by description, id, access point, " Interface", the interface id and the
			// category dump.
			buffer.append("ServiceInfo").append('[').append(
					services.length).append(']');
			for (int i = 0; i < services.length; i++) {
				buffer.append('\n').append("services").append('[')
						.append(i).append(']').append('=');
				// A null element prints as "null" instead of stopping the trace.
				if (services[i] == null)
					buffer.append("null");
				else
					buffer.append(services[i].getDescription()).append(' ')
							.append(services[i].getServiceId()).append(' ')
							.append(services[i].getAccessPoint()).append(
									" Interface").append(' ').append(
									services[i].getInterface().getInterfaceId())
							.append(' ').append(
									dump(services[i].getCategorization()));
			}
		}
		return buffer.toString();
	}

	/*
	 * Dump CategorizationInfo
	 */
	private final static String dump(CategorizationInfo[] infos) {
		StringBuffer buffer = new StringBuffer();
		// Example: two entries print as "CategoryInfos((color, red), (size, L))"; a null array
		// prints "CategoryInfos(null)".
		buffer.append("CategoryInfos").append('(');
		if (infos == null)
			buffer.append("null");
		else
			for (int i = 0; i < infos.length; i++) {
				if (i > 0)
					buffer.append(',').append(' ');
				buffer.append('(').append(infos[i].getName()).append(',')
						.append(' ').append(infos[i].getValue()).append(')');
			}
		buffer.append(')');
		return buffer.toString();
	}

	/*
	 * Check arguments according to DB schema
	 */
	private final static void check(ServiceInfo[] services)
			throws CATServiceException {
		// A null array passes; each non-null field must be at most MAXCHARLENGTH characters, and a
		// null field fails. A null element or interface raises NullPointerException rather than
		// CATServiceException.
		if (services != null) {
			for (int i = 0; i < services.length; i++) {
				if (services[i].getDescription() == null
						|| services[i].getDescription().length() > MAXCHARLENGTH)
					throw new CATServiceException(
							new IllegalArgumentException(
									"Error in ServiceInfo description"));
				if (services[i].getServiceId() == null
						|| services[i].getServiceId().length() > MAXCHARLENGTH)
					throw new CATServiceException(
							new IllegalArgumentException(
									"Error in ServiceInfo serviceId"));
				if (services[i].getAccessPoint() == null
						|| services[i].getAccessPoint().length() > MAXCHARLENGTH)
					throw new CATServiceException(new IllegalArgumentException(
							"Error in ServiceInfo accessPoint"));
				if (services[i].getInterface().getInterfaceId() == null
						|| services[i].getInterface().getInterfaceId().length() > MAXCHARLENGTH)
					throw new CATServiceException(
							new IllegalArgumentException(
									"Error in ServiceInfo Interface interfaceId"));
				// Nested categorization entries get the same null and length rules before any row
				// is written.
				check(services[i].getCategorization());
			}
		}
	}

	/*
	 * Check arguments according to DB schema
	 */
	private final static void check(CategorizationInfo[] infos)
			throws CATServiceException {
		// A null array passes; an empty array passes trivially.
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				if (infos[i].getName() == null
						|| infos[i].getName().length() > MAXCHARLENGTH)
					throw new CATServiceException(
							new IllegalArgumentException(
									"Error in CategorizationInfo name"));
				if (infos[i].getValue() == null
						|| infos[i].getValue().length() > MAXCHARLENGTH)
					throw new CATServiceException(
							new IllegalArgumentException(
									"Error in CategorizationInfo value"));
			}
		}
	}

	/*
	 * Dump ServiceId
	 */
	private final static String dump(String[] ids) {
		StringBuffer buffer = new StringBuffer();
		// Example: {"A", "B"} prints "(A, B)" and null prints "(null)".
		buffer.append("(");
		if (ids == null)
			buffer.append("null");
		else
			for (int i = 0; i < ids.length; i++) {
				if (i > 0)
					buffer.append(',').append(' ');
				buffer.append(ids[i]);
			}
		buffer.append(')');
		return buffer.toString();
	}

	/*
	 * Ping the service access point; the service counts as alive if it
	 * answers "alive" or asks for authentication
	 */
	private boolean pingService(String accessPoint) {
		// The access point string with "&ping=true" appended is the request target, and the body
		// is empty.
		HttpConnection conn = new HttpConnection();
		// Reset before each ping so the result of an earlier ping cannot carry over into this one.
		alive = false;
		try {
			/* Send the ping request to the service access point */
			Hashtable requestProperties = new Hashtable();
			requestProperties.put("Content-Type", "text/plain");
			conn.transport(new StringBuffer().append(accessPoint).append("&ping=true").toString(), requestProperties, new ISerializable() {
	        	// Nothing is written, so the ping sends no request body.
	        	public void serialize(final OutputStream output) throws TransportException {	        		
	        		//NOP
	        	}
		    }, new IDeserializable() {
				public void deserialize(final InputStream result) throws TransportException {
					StringWriter writer = new StringWriter();
					int c;
					try {
						// Bytes are read one at a time until end of stream, each written as one
						// character.
						while((c = result.read()) != -1) {
							writer.write(c);
						}
						// Only a body of exactly "alive", with no extra whitespace, marks the
						// service alive; any other reply leaves alive false.
						alive = "alive".equals(writer.toString());
					} catch (IOException e) {
						if(mon.isTracing(1))
							mon.traceException("Error caught while pinging service", e);
					}
                }
		    }
			);
		} catch(TransportException tEx) {
			// A transport error still counts as alive when the status is 401 or 407, since the
			// service answered but asked for credentials.
			int respRC = conn.getResponseStatus();
			if(respRC == HttpURLConnection.HTTP_UNAUTHORIZED || respRC == HttpURLConnection.HTTP_PROXY_AUTH)
				alive = true;
		} catch(Throwable t) {
			// Any other failure leaves alive false, so the caller treats the service as dead and
			// removes it.
			if (mon.isTracing(1))
				mon.traceException("Error caught while pinging service", t);
		}
		return alive;
	}
	
	/*
	 * Get a CATConnection from the Persistency Manager
	 * 
	 * @throws CATServiceException
	 */
	private final static CATConnection getConnection()
			throws CATServiceException {
		// A null connection is turned into CATServiceException; a non-null one is checked before
		// it is handed out.
		CATConnection conn = CATPersistencyManager.getConnection("JSystem");
		if (conn != null) {
			conn.check();
			return conn;
		}
		throw new CATServiceException(new RuntimeException(
				"Error in getConnection"));
	}

	/*
	 * Release CATConnection
	 */
	private final static void releaseConnection(CATConnection conn) {
	}

}
