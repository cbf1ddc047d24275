/*
 * Server-side RMI skeleton for the factory. dispatch picks one of two operations, reads that
 * operation's arguments from the call, runs the matching method on the RMIServerFactoryImpl
 * instance and writes the result back. Operation numbers 0 and 1 follow the order of the
 * operations array.
 */
package com.lanvebex.javabridge.rmibridge;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class RMIServerFactoryImpl_Skel implements Skeleton {
    private static final Operation[] operations = new Operation[] {
        new Operation("com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch getServer(java.lang.String, java.lang.String, java.lang.String)"),
        new Operation("boolean mustAuthenticateUser()")
    };
    
    private static final long interfaceHash = 9149423581693396141L;
    
    public void dispatch(Remote remote, RemoteCall call, int opnum, long hash)
	throws Exception
    {
	// A negative opnum means the caller names the method by a per-method hash. Each of the two
	// known hashes selects operation 0 or 1, and any other hash is refused.
	if (opnum < 0) {
	    if (hash == -5564418099895955326L) {
		opnum = 0;
	    } else if (hash == -6938340348682147639L) {
		opnum = 1;
	    } else {
		throw new UnmarshalException("invalid method hash");
	    }
	} else {
	    // With a non-negative opnum, the hash must match the whole interface, so a stub built for
	    // a different interface is turned away.
	    if (hash != interfaceHash)
		throw new SkeletonMismatchException("interface hash mismatch");
	    
	}
	
	com.lanvebex.javabridge.rmibridge.RMIServerFactoryImpl server = (com.lanvebex.javabridge.rmibridge.RMIServerFactoryImpl) remote;
	switch (opnum) {
	case 0:
	    {
		// begin decoding arguments
		java.lang.String serverName;
		java.lang.String user;
		java.lang.String password;
		try {
		    ObjectInput in = call.getInputStream();
		    // The filter rejects any stream entry that carries a class. Plain strings have none
		    // and still pass, while UNDECIDED leaves them to any other filter in force.
		    if (in instanceof ObjectInputStream) {
			// the arguments are plain strings : no class is expected in the stream
			((ObjectInputStream) in).setObjectInputFilter(info ->
				info.serialClass() != null
				    ? ObjectInputFilter.Status.REJECTED
				    : ObjectInputFilter.Status.UNDECIDED);
		    }
		    // The arguments are read in the order the stub writes them: server name, user,
		    // password.
		    serverName = (java.lang.String) in.readObject();
		    user = (java.lang.String) in.readObject();
		    password = (java.lang.String) in.readObject();
		} catch (java.io.IOException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Releasing the input stream in finally frees it even when reading fails, and always
		    // before the server method runs.
		    call.releaseInputStream();
		}
		// end decoding arguments
		
		// making server call
		RemoteCATBaseDispatch result = server.getServer(serverName, user, password);

		// begin encoding return value
		try {
		    // Passing true marks the reply as a normal return rather than an exception.
		    ObjectOutput out = call.getResultStream(true);
		    out.writeObject(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		// end encoding return value
	    }
	    break;
	    
	case 1:
	    {
		// no arguments to decode
		call.releaseInputStream();
		
		// making server call
		boolean result = server.mustAuthenticateUser();
		
		// begin encoding return value
		try {
		    ObjectOutput out = call.getResultStream(true);
		    // The boolean goes out as a primitive, so the stub must read it back with readBoolean.
		    out.writeBoolean(result);
		} catch (java.io.IOException e) {
		    throw new MarshalException("error marshalling return", e);
		}
		// end encoding return value
	    }
	    break;
	    
	default:
	    // Reached by a non-negative opnum other than 0 or 1, even when the interface hash matched.
	    throw new UnmarshalException("invalid method number");
	}
    }
    
    public Operation[] getOperations()
    {
	try {
		// A clone is returned so callers cannot change the shared static array.
		return operations.clone();
	} catch (Throwable x) {
		throw this.<RuntimeException>rethrow(x);
	}
    }
    /**
     * The unchecked cast lets rethrow throw any Throwable without declaring it, and getOperations
     * names RuntimeException so its throw compiles.
     */
    @SuppressWarnings({"unchecked"})
    private static <T extends Throwable> T rethrow(Throwable t) throws T { throw (T) t; }
}
