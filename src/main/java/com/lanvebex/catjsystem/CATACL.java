package com.lanvebex.catjsystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Access list of (security ID string, token) pairs; a pair is granted only when both the ID string
 * and the very same token instance match.
 */
public class CATACL {
	
	/**
	 * Is this security token authorized ?
	 * @param id the security token ID
	 * @param token the security token to evaluate
	 */
	public boolean isAuthorized(CATSecurityID id, CATSecurityToken token) {
		
		if (id == null)
			return false;
		
		// iteratively find the ID
		for (int i=0; i<_acl.size(); i++) {
			Entry entry = (Entry)_acl.elementAt(i);
			// Tokens are compared by identity, so an equal-named but distinct token object does
			// not match; a null id returns false before this.
			if (entry._sid.equals(id.getID()) && entry._st == token)
				return true;
		}
		
		// try to find via parent ID
		Enumeration parents = id.getParents();
		if (parents == null)
			return false;
		
		// Walks the parent IDs depth-first, recursing, and grants on the first parent that
		// matches.
		while (parents.hasMoreElements()) {
			if (isAuthorized((CATSecurityID)parents.nextElement(), token)) 
				return true;
		}
		return false;
	}
	
	/**
	 * add the given entry to the ACL
	 */
	public void add(CATSecurityID id, CATSecurityToken token) {

		for (int i=0; i<_acl.size(); i++) {
			Entry entry = (Entry)_acl.elementAt(i);
			// The pair is already present, so it is not added a second time and the list holds no
			// duplicates.
			if (entry._sid.equals(id.getID()) && entry._st == token)
				return;
		}
		_acl.addElement(new Entry(id.getID(), token));
	}
	
	/**
	 * remove the given entry from the ACL
	 */
	public void remove(CATSecurityID id, CATSecurityToken token) {
		for (int i=0; i<_acl.size(); i++) {
			Entry entry = (Entry)_acl.elementAt(i);
			if (entry._sid.equals(id.getID()) && entry._st == token) {
				_acl.removeElementAt(i);
				return;
			}
		}
	}
	
	/**
	 * stream the ACL into an OutpuStream
	 */
	public void stream(OutputStream stream) throws java.io.IOException {
		// Each count and length goes out as one byte, so values above 255 cannot be written and
		// are refused; the reader expects this exact layout.
		if (_acl.size() > 255)
			throw new IOException("too many ACL entries");
		stream.write(_acl.size());
		for (int i=0; i<_acl.size(); i++) {
			Entry entry = (Entry)_acl.elementAt(i);
			byte[] bytes = entry._sid.getBytes();
			if (bytes.length > 255)
				throw new IOException("security ID too long");
			stream.write(bytes.length);
			stream.write(bytes);
			bytes = entry._st.getName().getBytes();
			if (bytes.length > 255)
				throw new IOException("token name too long");
			stream.write(bytes.length);
			stream.write(bytes);
		}
	}
	
	/**
	 * unstream the ACL from an InputStream 
	 */
	public void unstream(InputStream stream) throws java.io.IOException {
		
		int size;
		byte[] bytes;
		String sid;
		String name;
		int read;
		int remaining;
		
		// Clears the current entries before any entry is read, so a failure part-way leaves only
		// the entries read so far.
		int nbElts = stream.read();
		_acl.removeAllElements();
		
		for (int i=0; i<nbElts; i++) {
			
			// read the sid
			size = stream.read();
			bytes = new byte[size];
			read = 0;
			remaining = size;
			// A single read may return fewer bytes than asked, so this loops until size bytes are
			// in, failing on end of stream.
			while (read < size) {
				int ret = stream.read(bytes, read, remaining);
				read += ret;
				remaining = size - read;
				if (ret <= 0)
					throw new java.io.IOException();
			}
			sid = new String(bytes);
			
			// read the token name
			size = stream.read();
			bytes = new byte[size];
			read = 0;
			remaining = size;
			while (read < size) {
				int ret = stream.read(bytes, read, remaining);
				read += ret;
				remaining = size - read;
				if (ret <= 0)
					throw new java.io.IOException();
			}
			name = new String(bytes);
			CATSecurityToken st = null;
			// Token instances come from CATSecurityToken.get, which keeps the identity comparison
			// in isAuthorized meaningful for unstreamed entries.
			st = CATSecurityToken.get(name);
			_acl.addElement(new Entry(sid, st));
		}
	}
	
	public Enumeration getEntries() {
		return _acl.elements();
	}
	
	/** internal representation of an ACL entry */
	public class Entry {
		public String _sid;
		public CATSecurityToken _st;
		public Entry(String sid, CATSecurityToken st) {
			_sid = sid; _st = st;
		}
	}
	
	private Vector _acl = new Vector();
}
