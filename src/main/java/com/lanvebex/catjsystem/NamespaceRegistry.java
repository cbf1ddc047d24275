/*
 * Hands out XML namespace prefixes per URI with reference counting. Three standard URIs keep fixed
 * prefixes, and any other URI gets a generated "ns" plus a number. Each registry keeps its own URI
 * entries, but the number counter is static, so it is shared by every registry.
 */
package com.lanvebex.catjsystem;

import java.util.Hashtable;

public class NamespaceRegistry {

	public class Reference {
		private String _prefix;
		private int _refCount;
		
		public int getRefCount() {
			return _refCount;
		}
		
		public String getPrefix() {
			return _prefix;
		}
	}

	private Hashtable _uriToEntryMap = new Hashtable();
	
	private static Hashtable _stdUriToPrefixMap = new Hashtable();
	
	private static int _nsCount;
	
	public NamespaceRegistry() {
		super();
	}

	/**
	 * Repeated calls for one URI return the same Reference and raise its count; only the first
	 * call picks the prefix. For example, with the counter at 0 an unknown URI gets "ns1".
	 */
	public Reference referenceNamespace(String uri) {	
		Reference ref = (Reference)_uriToEntryMap.get(uri);
		
		if (ref == null) {
			ref = new Reference();
			
			ref._prefix = (String)_stdUriToPrefixMap.get(uri);
			if (ref._prefix == null) {
				_nsCount++;
				ref._prefix = "ns"+_nsCount;
			}
	
			_uriToEntryMap.put(uri, ref);
		}

		ref._refCount++;

		return ref;
	}

	/**
	 * The URI must have been referenced before, since a missing entry is dereferenced without a
	 * check.
	 */
	public void dereferenceNamespace(String uri) {
		Reference ref = (Reference)_uriToEntryMap.get(uri);
		
		ref._refCount--;
		if (ref._refCount == 0) {
			_uriToEntryMap.remove(uri);
			// The counter steps back only when the freed prefix is the newest generated one. So
			// releasing ns1 while ns2 exists leaves the counter at 2.
			if (!_stdUriToPrefixMap.containsKey(uri) && ref._prefix.equals("ns"+_nsCount)) {
				_nsCount--;
			}
		}
	}
	
	public int getReferencedNamespaceCount() {
		return _uriToEntryMap.size();
	}
	
	static {
		_stdUriToPrefixMap.put("http://schemas.xmlsoap.org/soap/envelope/", "SOAP-ENV");
		_stdUriToPrefixMap.put("http://www.w3.org/2001/XMLSchema-instance", "xsi");
		_stdUriToPrefixMap.put("http://www.w3.org/2001/XMLSchema", "xsd");
	}
}
