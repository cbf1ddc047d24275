package com.lanvebex.catjdialog;

//
// class GC:
//  objet modelisant le positionnement d'un composant imbrique dans un container
//
public class GC {
   /**
    * Position and span of the component in its container, followed by an alignment and a
    * justification code. Fields are public and unchecked, so callers must keep them consistent.
    */
   public int _x;
   public int _y;
   public int _w;
   public int _h;
   public int _align;
   public int _justify;

// constantes de positionnement
   public final static int CENTER =  (0);
   public final static int LEFT =  1;
   public final static int RIGHT = 2;
// constantes de justification
   public final static int TOP = 4;
   public final static int BOTTOM = 8;
   /**
    * FILLH and FILLV share the values of LEFT and RIGHT, so a value means different things in
    * _align and _justify.
    */
   public final static int FILLH = 1;
   public final static int FILLV = 2;
   public final static int FILL = FILLH|FILLV;
   public final static int NOFILL = 0;
   
   public GC(int x,int y,int w, int h,int al,int ju) {
      _x = x;
      _y = y;
      _w = w;
      _h = h;
      _align = al;
      _justify = ju;
   }

   public String toString() {
      return "GC("+_x+","+_y+","+_w+","+_h+" aling="+_align+" justify="+_justify+")";
   }
}
