/*
 * Implements FunctionalPosition by sending X, Y and SetCoords as named calls on the inherited
 * _rmiStub. A RemoteException is rethrown as a ScriptException that holds its toString text.
 */
package com.lanvebex.CATFunctSystemItf;

import com.lanvebex.javabridge.ScriptException;
import com.lanvebex.javabridge.interpreter.ClassMap;
import com.lanvebex.javabridge.rmibridge.RemoteCATBaseDispatch;

import java.rmi.RemoteException;

public class FunctionalPositionRMI extends FunctionalElementRMI implements FunctionalPosition {
   public FunctionalPositionRMI(RemoteCATBaseDispatch i) { super(i); }

   // ===================== FunctionalPosition methods ======================
   public  double X() throws ScriptException {
      try {
         Object[] tabObj         = {  };
         Class[] signature       = null;
         signature = new Class[0];
         Object rmiResult        = _rmiStub.invoke("X",signature, tabObj);
         // The first element of the returned Object array must be a Double; it is unboxed to give
         // the primitive result.
         return ((Double)((Object [])rmiResult )[0]).doubleValue ();
      } catch (RemoteException rex) {
        throw new ScriptException(rex.toString());
      }
   }


   public  double Y() throws ScriptException {
      try {
         Object[] tabObj         = {  };
         Class[] signature       = null;
         signature = new Class[0];
         Object rmiResult        = _rmiStub.invoke("Y",signature, tabObj);
         return ((Double)((Object [])rmiResult )[0]).doubleValue ();
      } catch (RemoteException rex) {
        throw new ScriptException(rex.toString());
      }
   }


   public  void SetCoords(double i1,double i2) throws ScriptException {
      try {
         // The doubles are boxed because the stub takes an Object array. Their parameter types
         // come from ClassMap.DoubleType, whereas the JNI implementation uses double.class.
         Object[] tabObj         = { new Double (i1), new Double (i2) };
         Class[] signature       = null;
         signature = new Class[2];
         signature[0] =ClassMap.DoubleType;
         signature[1] =ClassMap.DoubleType;
         // SetCoords returns nothing, so the stub's result is ignored.
         _rmiStub.invoke("SetCoords",signature, tabObj);
         return ;
      } catch (RemoteException rex) {
        throw new ScriptException(rex.toString());
      }
   }


}
