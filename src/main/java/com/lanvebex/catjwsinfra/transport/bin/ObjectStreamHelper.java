/*
 * Extends the binary object stream with three tagged encodings: CATServiceException (message,
 * error code, argument strings), GregorianCalendar (epoch milliseconds, read back in GMT), and any
 * other value as a structure whose fields come from the interface type model. putObjectToStream
 * pushes the declared IType on a stack, so that writeObject, which handles values the stream hands
 * to this extension, can look up a structure's field list; for arrays the element type is pushed
 * instead. Reading needs no type: a structure record carries its Class and field names, and each
 * field is set through matching get and set accessors.
 */
package com.lanvebex.catjwsinfra.transport.bin;

import com.lanvebex.catjsystem.binarystream.IStreamExtension;
import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.catjwsitools.model.IArrayType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IField;
import com.lanvebex.catjwsinfra.catjwsitools.model.IStructureType;
import com.lanvebex.catjwsinfra.catjwsitools.model.IType;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Stack;
import java.util.TimeZone;

public class ObjectStreamHelper 
                        implements IStreamExtension {

    /**
     * Tags written by writeObject and compared in readObject; any other tag byte makes readObject
     * fail with "invalid stream".
     */
    private static final byte EXCEPTION = 48; // 0 : CATServiceException
    private static final byte CALENDAR  = 49; // 1 : GregorianCalendar
    private static final byte STRUCTURE = 50; // 2 : User Type
    /**
     * Its top is the declared type of the value being written; nested structure fields push their
     * own types, so depth follows nesting.
     */
    private Stack typeStack = new Stack();
    
    /**
     * Delegates to the stream, which handles tagged values through readObject below.
     */
    public Object getObjectFromStream(ObjectInputStream ois) throws IOException {
        return ois.readObject();
    }
    
    public void putObjectToStream(ObjectOutputStream oos, IType wType, Object value) throws IOException {
        // if you are in array mode, exchange at the simple type level
        IType sType = wType;
        // For an array type each element is written against the element type.
        if ( wType instanceof IArrayType ) sType = ((IArrayType)wType).getElementType();
        typeStack.push(sType);
        oos.writeObject(value);
        typeStack.pop();
    }
    
    public Object readObject(ObjectInputStream ois) throws IOException {
        byte b = ois.readByte();
        // client side
        if ( b == EXCEPTION ) {
            CATServiceException es = new CATServiceException();
            // Registered before its contents are read, mirroring writeObject, which calls
            // putReference right after the tag.
            ois.registerObject(es);
            String msg = (String)ois.readObject();
            int    ec  = ois.readInt();
            int    n   = ois.readInt();
            // A count of 0 yields an empty array, so a null argument list sent by writeObject
            // comes back empty.
            String[] args = new String[n];
            for (int i=0 ; i<n ; i++) {
                args[i] = (String)ois.readObject();
            }
            es.setErrorCode(ec);
            es.setMessage(msg);
            es.setErrorArguments(args);
            return es;
        }
        else {
            if ( b == CALENDAR  ) {
                GregorianCalendar wCal = new GregorianCalendar();
                ois.registerObject(wCal);
                // The instant is kept; only GMT is applied, since the sender's time zone is not
                // written.
                TimeZone wTZ = TimeZone.getTimeZone("GMT");
                wCal.setTime(new Date(ois.readLong()));
                wCal.setTimeZone(wTZ);
                return wCal;
            }
            if ( b == STRUCTURE ) {
                try {
                    // The class comes from the stream and must have a public no-argument
                    // constructor.
                    Class clazz = (Class)ois.readObject();
                    Object obj = clazz.newInstance();
                    ois.registerObject(obj);
                    int n = ois.readInt();
                    for (int i=0 ; i<n ; i++) {
                        String f = (String)ois.readObject();
                        // The field name is used as written after "get" and "set", e.g. field
                        // "Name" needs getName and setName; the setter's parameter type is taken
                        // from the getter's return type.
                        Method mg = clazz.getMethod("get"+f,null);
                        Method ms = clazz.getMethod("set"+f, new Class[] {mg.getReturnType()});
                        Object v = getObjectFromStream(ois);
                        ms.invoke(obj,new Object[]{v});
                    }
                    return obj;
                }
	            catch (Exception e) {
	                // Prints the stack trace to standard error, then replaces the cause with a
	                // fixed message.
	                e.printStackTrace();
	                throw new RuntimeException("cannot access to structure property");
	            }
            }
            else throw new RuntimeException("invalid stream");
        }
    }
        
    // additional support
    public void writeObject(ObjectOutputStream oos, Object value) throws IOException {
        if ( value instanceof CATServiceException ) {
            oos.writeByte(EXCEPTION);
            oos.putReference(value);
            CATServiceException es = (CATServiceException)value;
            oos.writeObject(es.getMessage());
            oos.writeInt(es.getErrorCode());
            String[] args = es.getErrorArguments();
            // Null and empty argument arrays are both written as a count of 0.
            if ( args == null || args.length == 0 ) {
                oos.writeInt(0);
            }
            else {
                oos.writeInt(args.length);
                for (int i=0 ; i<args.length ; i++) {
                    oos.writeObject(args[i]);
                }
            }
        }
        else {
            if ( value instanceof GregorianCalendar ) {
                oos.writeByte(CALENDAR);
                oos.putReference(value);
                oos.writeLong(((GregorianCalendar)value).getTime().getTime());
            }
            else {
                oos.writeByte(STRUCTURE);
                // The type on top of the stack must be an IStructureType, or the cast fails.
                IStructureType wType = (IStructureType)typeStack.peek();
                Class clazz = value.getClass();
                // Order is tag, class, then reference, which readObject mirrors by reading the
                // class before registering the new instance.
                oos.writeObject(clazz);
                oos.putReference(value);
                List fields = wType.getFields();
                int n = fields.size();
                oos.writeInt(n);
                try {
                    for (int i=0 ; i<n ; i++) {
                        IField field = (IField)fields.get(i);
                        String pName = field.getName().getLocalPart();
                        oos.writeObject(pName);
                        Method m = clazz.getMethod("get"+pName, null);
                        Object v = m.invoke(value, null);
                        // The nested call pushes the field's type, so a structure inside a
                        // structure finds its own fields.
                        putObjectToStream(oos,field.getType(),v);
                    }
                }
                catch (Exception e) {
                   // Any accessor failure ends with this fixed message and no cause attached.
                   throw new RuntimeException("cannot access to structure property"); 
                }
            }
        }
    }

}
