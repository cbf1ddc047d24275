/*
 * Encodes and decodes one remote call as a binary stream, for both the calling side and the
 * serving side. Every stream starts with the version string. A request then carries the method's
 * local name, followed by a count and name/value pairs for all parameters. A response carries the
 * marker "Response" and the return value, then, unless that value is an exception, a count and
 * name/value pairs for OUT parameters only. The isResponse flag, set through setResponse, picks
 * the layout that serialize and deserialize use. Callers share state through the fields: a client
 * sets method, javaMethod and params before sending and reads returnValue afterwards, while a
 * server sets the descriptor, deserializes to get javaMethod and params, then sets returnValue and
 * serializes.
 */
package com.lanvebex.catjwsinfra.transport.bin;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.catjsyhttp.IDeserializable;
import com.lanvebex.catjsystem.catjsyhttp.ISerializable;
import com.lanvebex.catjsystem.catjsyhttp.TransportException;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.InterfaceDescriptor;
import com.lanvebex.catjwsinfra.catjwsitools.model.IMethod;
import com.lanvebex.catjwsinfra.catjwsitools.model.IParameter;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;
import com.lanvebex.catjwsinfra.catjwsitype.Holder;
import com.lanvebex.catjwsinfra.transport.soap.Utilities;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// generic engine for client and server

public class BinaryEngine implements ISerializable , IDeserializable {

    /**
     * Receives a message and stack trace for each failure before it is rethrown or, for
     * out-parameter updates, swallowed.
     */
    private static CATTrace _trace = CATTrace.getTrace("ServerBinaryTransport"); 
        
    // header for binary protocol
	private static final String VERSION = "BinarySoap 1.0";

   	/**
   	 * Only used when deserializing a request, to turn the method name read from the stream into an
   	 * IMethod and its Java Method.
   	 */
   	private InterfaceDescriptor	itfDescriptor;
	private Method				javaMethod;		// java method
	private Object[]			params;			// array of parameters
	/**
	 * On the response path this may hold a CATServiceException instead of a result; serialize and
	 * deserialize both branch on that.
	 */
	private Object				returnValue;	// value of return value
													 
	/**
	 * Its parameter list is indexed with the same i as the Java parameter types and the params
	 * array, so both must list parameters in the same order.
	 */
	private IMethod 			method;
	/**
	 * Defaults to false, so a new engine reads and writes the request layout until
	 * setResponse(true) is called.
	 */
	private boolean				isResponse;
	
	
	BinaryEngine() {
	    super();
	}
	
	protected void setInterfaceDescriptor(InterfaceDescriptor	itfDescriptor) {
	    this.itfDescriptor = itfDescriptor;
	}

    protected Method getJavaMethod() {
        return this.javaMethod;
    }
    protected void setJavaMethod(Method javaMethod) {
        this.javaMethod=javaMethod;
    }
    
    protected Object[] getParams() {
        return this.params;
    }
    protected void setParams(Object[] params)
    {
        this.params=params;
    }
    
    protected Object getReturnValue() {
        return this.returnValue;
    }
    protected void setReturnValue(Object returnValue)
    {
        this.returnValue=returnValue;
    }
    
	protected void setMethod(IMethod method) {
		this.method = method;
	}
	
	/**
	 * Reads either layout according to isResponse; any failure, including runtime ones, ends up as
	 * a TransportException carrying the cause.
	 */
	public void deserialize ( InputStream is ) throws TransportException {
	    try {
	        // A new helper per call, because its type stack belongs to one stream.
	        ObjectStreamHelper  ds = new ObjectStreamHelper();
	        ObjectInputStream ois = new ObjectInputStream(is,ds);
	        
	        // check version
	        if ( !((String)ois.readObject()).equals(VERSION) )
	            throw new TransportException("incompatible binary stream");
	        // Response path: method, javaMethod and params must still hold the values used to send
	        // the request, since OUT values are written into those holders.
	        if ( isResponse ) {
                List params = method.getParameters();
	            // get directions
	            Class[] wParams = javaMethod.getParameterTypes();
	            // wValues[i] is the argument type for setValue: the declared class for non-OUT
	            // parameters, the holder's getValue return type for OUT ones.
	            Class[] wValues = new Class[wParams.length];
	            // First pass only counts OUT parameters to size the out array; for directions IN,
	            // OUT, IN+OUT this gives out = {1, 2} after the second pass.
	            int out_nb = 0;
	            for (int i = 0; i < wParams.length; i++) {
	                IParameter p = (IParameter) params.get(i);
	                if ( ! p.getDirections().contains(IParameter.Direction.OUT) ) continue;
	                out_nb++;
	            }
	            int[] out = new int[out_nb];
	            out_nb = 0;
	            for (int i = 0; i < wParams.length; i++) {
	                IParameter p = (IParameter) params.get(i);
	                if ( ! p.getDirections().contains(IParameter.Direction.OUT) ) {
	                    wValues[i] = wParams[i];
	                    continue;
	                }
	                out[out_nb++] = i;
	                Method m = null;
	                try {
	                    // A null parameter-type array looks up the no-argument getValue.
	                    m = wParams[i].getMethod("getValue",null);
	                }
	                catch (Exception e) {
	                    _trace.println("getValue not found on class "+wParams[i].getName());
	                    _trace.printStackTrace(e);
	                    throw new TransportException("getValue not found on class "+wParams[i].getName());
	                }
	                wValues[i] = m.getReturnType();
	            }
	            
	            // check if response
	            if ( !((String)ois.readObject()).equals("Response") )
	                throw new TransportException("");
	            // return value
	            returnValue = ds.getObjectFromStream(ois);
	            // An exception response has no out-parameter section, matching serialize, which
	            // stops after writing a Throwable.
	            if ( !(returnValue instanceof CATServiceException) ) {
		            // out param
		            int nout = ois.readInt();
		            // The i-th OUT value in the stream goes to parameter out[i], so the server
		            // must write OUT values in declaration order.
		            for (int i=0 ; i<nout ; i++) {
		                // The parameter name is read only to move past it.
		                ois.readObject();
		                int p = out[i];
		                try {
		                    Object value = ds.getObjectFromStream(ois);
		                    Method m = wParams[p].getMethod("setValue",wValues[p]);
		                    // Stores the value into the caller's own holder object; a failure here
		                    // is only traced and the remaining values are still read.
		                    m.invoke(this.params[p], value);
		                }
		                catch (Exception e) {
		                    _trace.printStackTrace(e);
		                }
            		}
	            }
	        }
	        else {
                // get method name
                String methodName=(String)ois.readObject();
                
                // Maps each IMethod of the interface to its Java Method.
                Map wsdlToJavaMap = Utilities.getWsdlToJavaMethodMap(itfDescriptor);
                // Keyed by the local part of the method name, the same string serialize writes for
                // a request.
                Map methodsMap=new HashMap();
                List methods=itfDescriptor.getInterface().getMethods();
                for (Iterator it=methods.iterator();it.hasNext();) {
                    IMethod m = (IMethod)it.next();
                    methodsMap.put(m.getName().getLocalPart(),m);
                }
                // get method
                method = (IMethod)methodsMap.get(methodName);
                javaMethod = (Method)wsdlToJavaMap.get(method);
                if (method==null) {
                    _trace.println("Cannot find method on service");
                    throw new RuntimeException("Cannot find method on service");
                }
                
                List params = method.getParameters();
                // get directions
                Class[] wParams = javaMethod.getParameterTypes();
                Class[] wValues = new Class[wParams.length];
                for (int i = 0; i < wParams.length; i++) {
                    IParameter p = (IParameter) params.get(i);
                    if ( ! p.getDirections().contains(IParameter.Direction.OUT) ) {
                        wValues[i] = wParams[i];
                        continue;
                    }
                    Method m;
                    try {
                        m = wParams[i].getMethod("getValue",null);
                    }
                    catch (Exception e) {
                        _trace.printStackTrace(e);
                        throw new RuntimeException("Cannot get parameters");
                    }
                    wValues[i] = m.getReturnType();
                }

                // parameters
                Map struct = new HashMap();
                int n = params.size();
                for (int i=0 ; i<n ; i++) {
                    IParameter p = (IParameter)params.get(i);
                    struct.put(p.getName().getLocalPart(), new Integer(i));
                }
                
                // params values
                this.params = new Object[params.size()];
                n = ois.readInt();
                for (int i=0 ; i<n ; i++) {
                    String pName = (String)ois.readObject();
                    Object value = ds.getObjectFromStream(ois);
                    // Values are placed by stream position, not by the name just read, so the
                    // sender must write parameters in descriptor order, as serialize does.
                    int    index = i;
                    IParameter parameter = (IParameter)params.get(index);
                    if ( parameter.getDirections().contains(IParameter.Direction.OUT) ) {
                        try {
	                        // For OUT and IN+OUT parameters a fresh holder is built with the
	                        // class's no-argument constructor and filled through setValue, so the
	                        // implementation receives a holder it can update.
	                        this.params[index] = wParams[index].newInstance();
                            Method m = wParams[index].getMethod("setValue", wValues[index]);
                            m.invoke(this.params[index],value);
                        }
                        catch (Exception e) {
                            _trace.printStackTrace(e);
                            throw new TransportException("");
                        }	                    
                    }
                    else this.params[index] = value;
                }
            }
            ois.finish();
	    }
	    catch (Exception e) {
	        _trace.println("Error in deserialization process");
	        _trace.printStackTrace(e);
	        throw new TransportException("Error in deserialization process",e);
	    }
	}
	
	/**
	 * Writes the layout chosen by isResponse; a TransportException is rethrown as is, any other
	 * exception is wrapped.
	 */
	public void serialize ( OutputStream os ) throws TransportException {
		try {
	        ObjectStreamHelper      ds = new ObjectStreamHelper();
	        ObjectOutputStream oos = new ObjectOutputStream(os,ds);
	        
	        // write version
	        oos.writeObject(VERSION);
	        if ( isResponse ) {
	            // mark as response
	            oos.writeObject("Response");
	            // return value
	            if (returnValue instanceof Throwable) ds.putObjectToStream(oos,null,returnValue);
	            else {
	                IParameter returnParam = method.getReturnParameter();
	                // The return type stays null when the method has no return parameter.
	                IType returnType = (returnParam != null) ? returnParam.getType() : null;
		            ds.putObjectToStream(oos,returnType,returnValue);
		            // params
		            List params = method.getParameters();
		            int n = params.size();
		            // OUT parameters are counted first because the reader loops on the count
		            // written below.
		            int out_nb = 0;
		            for (int i=0 ; i < n ; i++) {
		                if ( ((IParameter)params.get(i)).getDirections().contains(IParameter.Direction.OUT) ) {
		                    out_nb++;
		                }
		            }
		            oos.writeInt(out_nb);
		            for (int i=0 ; i < n ; i++) {
		                IParameter p = (IParameter)params.get(i);
		                if ( !p.getDirections().contains(IParameter.Direction.OUT) ) continue;
		                oos.writeObject(p.getName().getLocalPart());
		                // Holders are unwrapped so their current value, not the holder, is sent.
		                Object val = dereference(this.params[i],p.getDirections());
		                ds.putObjectToStream(oos,p.getType(),val);
		            }
	            }
	        }
	        else {
	            // write method name
	            oos.writeObject(method.getName().getLocalPart());
	            // params
	            List params = method.getParameters();
	            int n = params.size();
	            // Every parameter is sent, including OUT ones, whose holders are dereferenced the
	            // same way.
	            oos.writeInt(n);
	            for (int i=0 ; i<n ; i++) {
	                IParameter p = (IParameter)params.get(i);
	                oos.writeObject(p.getName().getLocalPart());
	                Object val = dereference(this.params[i],p.getDirections());
	                ds.putObjectToStream(oos,p.getType(),val);
	            }
	        }
	        oos.finish();
		}
		catch (TransportException e) {
		    _trace.printStackTrace(e);
		    throw e;
		}
		catch (Exception e) {
	        _trace.println("Error in serialization process");
	        _trace.printStackTrace(e);
		    throw new TransportException("Error in serialization process",e);
		}
	}
	
	/**
	 * Must be called before serialize or deserialize to pick the response layout.
	 */
	protected void setResponse(boolean response) {
		this.isResponse = response;
	}
	
	/**
	 * Returns the value to put on the stream: a holder's getValue result, or the argument
	 * unchanged.
	 */
	private Object dereference(Object param, Set directions) throws TransportException {
	    Object res = param;
		
	    //deal with the null case, forbidden for holder
	    if( param==null ) {
	        // Null is rejected only when both IN and OUT are present; a null with a single
	        // direction passes through as null.
	        if( directions.contains(IParameter.Direction.IN) && directions.contains(IParameter.Direction.OUT) ) {
	            _trace.println("Null holder forbidden");
	            throw new TransportException("Null holder forbidden");
	        }
	    }
	    
	    //deref value from holder
	    if ( param instanceof Holder ) {
	        try {
	            Method m = param.getClass().getMethod("getValue", null);
	            res = m.invoke(param, null);
	        }
	        catch (Exception e) {
	            _trace.println("Exception while derefencing value "+param);
	            _trace.printStackTrace(e);
	            throw new TransportException("Exception while derefencing value "+param, e);
	        }
	    }
	    return res;
	}

	
}
