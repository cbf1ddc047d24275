package com.lanvebex.catjdialog;

import java.util.Hashtable;

/*
 * Grid layout: each component is placed at the _x,_y cell coordinates of its
 * GC and is given a rectangle in which it is allowed to paint itself.
 */
public
class CATGridLayout
{
private static boolean _stretchWhenNoWeight=true;
public CATGridLayout()
{
}
/**
 * Sizes only the cells; the returned array is indexed like comp, and entries with a null GC stay
 * null.
 */
public static CATRect[] layout( CATSize size,
Object[] comp,
GC[] gcs,
Hashtable colWeights,Hashtable rowWeights,
CATIDialogSizer sizer,
int horizontalGap,
int verticalGap )
{
CATRect[] rects=new CATRect[comp.length];
doLayout(size,comp,gcs,colWeights,rowWeights,sizer,horizontalGap,verticalGap,null,rects,false);
return rects;
}
/**
 * Computes the grid's natural size, gaps included, without stretching or building any rectangle.
 */
public static CATSize getMinimumSize( Object[] comp,
GC[] gcs,
Hashtable colWeights, Hashtable rowWeights,
CATIDialogSizer sizer,
int horizontalGap,
int verticalGap )
{
//no size given
CATSize size= new CATSize(0,0);
doLayout(null,comp,gcs,colWeights,rowWeights,sizer,horizontalGap,verticalGap,size,null,false);
return size;
}
/**
 * Also returns the cell map; when sizeToReUse is non-null it receives the minimum size instead of
 * a new object.
 */
public static CATGrid buildGrid( CATSize size,
Object[] comp,
GC[] gcs,
Hashtable colWeights, Hashtable rowWeights,
CATIDialogSizer sizer,
int horizontalGap,
int verticalGap,
CATSize sizeToReUse)
{
return doLayout(size,comp,gcs,colWeights,rowWeights,sizer,horizontalGap,verticalGap,sizeToReUse,null,true);
}
private static int getWeight(Hashtable weightTable,
int i)
{
if (weightTable==null)
{
return 0;
}
Integer one=(Integer)weightTable.get(new Integer(i));
if (one != null)
return one.intValue();
else
return 0;
}
/**
 * Sums j entries from index i; j of zero gives 0.
 */
private static int getSum(int[] color,
int i,
int j)
{
int sum=0;
for (int k=i;k<i+j;k++)
{
sum+=color[k];
}
return sum;
}
/**
 * Spreads delta over span cells by weight. With no weight and uniformStretch false nothing
 * changes; integer division drops remainders, so delta 10 over 3 cells adds 3 each.
 */
private static
void enlarge ( int[] sizes,
boolean uniformStretch,
int start,
int span,
int delta,
Hashtable weights,
int cellStart )
{
int weight=0;
for (int k=start;k<start+span;k++)
{
weight+=getWeight(weights,k+cellStart);
}
if (weight==0)
{
if (uniformStretch==false)
return;
//apply the new dim uniformly
int avg=delta/span;
for (int k=start;k<start+span;k++)
{
sizes[k]+=avg;
}
}
else
{
//apply the new dim : simplest pondered algo
for (int k=start;k<start+span;k++)
{
// Weights 1 and 3 with delta 8 give 2 and 6.
sizes[k]+=(delta*getWeight(weights,k+cellStart))/weight;
}
}
}
/**
 * A null size skips stretching; null rects with makeGrid false returns after filling minimum.
 */
private
static
CATGrid doLayout( CATSize size,
Object[] comp,
GC[] gcs,
Hashtable colWeights, Hashtable rowWeights,
CATIDialogSizer sizer,
int horizontalGap,
int verticalGap,
CATSize minimum,
CATRect[] rects,
boolean makeGrid )
{
//determine grid
int minX=Integer.MAX_VALUE,
maxX=0,
minY=Integer.MAX_VALUE,
maxY=0;
for (int i=0;i<gcs.length;i++)
{
if (gcs[i]==null)
{
continue;
}
minX=Math.min(gcs[i]._x,minX);
minY=Math.min(gcs[i]._y,minY);
// A cell spanning _w columns ends at _x+_w-1, so x=2, w=3 covers columns 2 to 4.
maxX=Math.max(gcs[i]._x+gcs[i]._w-1,maxX);
maxY=Math.max(gcs[i]._y+gcs[i]._h-1,maxY);
}
if (minX==Integer.MAX_VALUE)
{
minX=0;
minY=0;
}
int[] col=new int[maxX-minX+1];
int[] row=new int[maxY-minY+1];
CATSize sizes[]=new CATSize[comp.length];
//try to compute most important dims
for (int i=0;i<gcs.length;i++)
{
if (gcs[i]==null)
{
continue;
}
sizes[i]=sizer.getSize(comp[i]);
// The gap is added to each component so adjacent cells are separated; the rectangle later
// subtracts it back.
sizes[i].w+=horizontalGap;
sizes[i].h+=verticalGap;
if (gcs[i]==null)
{
continue;
}
// Single cells set column widths first so that spanning cells only add the shortfall over them.
if (gcs[i]._w==1)
{
col[gcs[i]._x-minX]=Math.max(sizes[i].w ,col[gcs[i]._x-minX]);
}
if (gcs[i]._h==1)
{
row[gcs[i]._y-minY]=Math.max(sizes[i].h,row[gcs[i]._y-minY]);
}
}
//try to adjust sum of multicolumn/row size
for (int i=0;i<comp.length;i++)
{
if (gcs[i]==null)
{
continue;
}
if (gcs[i]._w>1)
{
//check if solution is valid
int curW=getSum(col,gcs[i]._x-minX,gcs[i]._w);
if (sizes[i].w>curW)
{
//need to extend the range
enlarge(col,true,gcs[i]._x-minX,gcs[i]._w,sizes[i].w-curW,colWeights,minX);
} //endif
}
if (gcs[i]._h>1)
{
//check if solution is valid
int curH=getSum(row,gcs[i]._y-minY,gcs[i]._h);
if (sizes[i].h>curH)
{
//need to extend the range
enlarge(row,true,gcs[i]._y-minY,gcs[i]._h,sizes[i].h-curH,rowWeights,minY);
} //endif
} //endif
}
//now we have size
CATSize ret=minimum;
if (ret==null)
{
ret=new CATSize(0,0);
}
// One extra leading gap is added so the outer edge also has a margin.
ret.h=verticalGap+getSum(row,0,row.length);
ret.w=horizontalGap+getSum(col,0,col.length);
if ( (makeGrid==false) &&
(rects==null) )
{
return null;
}
//must stretch
if ( (size!=null) &&
(size.w>ret.w) )
{
// Extra room beyond the minimum goes to weighted columns, or uniformly since _stretchWhenNoWeight
// is true.
enlarge(col,_stretchWhenNoWeight,0,col.length,size.w-ret.w,colWeights,minX);
}
if ( (size!=null) &&
(size.h>ret.h) )
{
enlarge(row,_stretchWhenNoWeight,0,row.length,size.h-ret.h,rowWeights,minY);
}
//finally set correct bounds
if (rects==null)
{
rects=new CATRect[comp.length];
}
for (int i=0;i<comp.length;i++)
{
if (gcs[i]==null)
{
continue;
}
GC gc=gcs[i];
// The rectangle starts after the leading gap and the preceding cells, and its size drops one gap.
rects[i]=new CATRect(horizontalGap+getSum(col,0,gc._x-minX),
verticalGap+getSum(row,0,gc._y-minY),
-horizontalGap+getSum(col,gc._x-minX,gc._w),
-verticalGap+getSum(row,gc._y-minY,gc._h));
//shrink to the component size unless filling horizontally
if ( (gc._justify&1)==0 )
{
// Bit 1 keeps left, bit 2 right, otherwise centered; Math.max never moves the rectangle before its
// cell.
if ( (gc._align&1)!=0 )
rects[i].w =Math.min(sizes[i].w,rects[i].w);
else if ( (gc._align&2)!=0 )
{
rects[i].x=Math.max(rects[i].x,rects[i].x+rects[i].w-sizes[i].w);
rects[i].w =Math.min(sizes[i].w,rects[i].w);
}
else
{
rects[i].x=Math.max(rects[i].x,rects[i].x+(rects[i].w-sizes[i].w)/2);
rects[i].w =Math.min(sizes[i].w,rects[i].w);
}
}
//shrink to the component size unless filling vertically
if ( (gc._justify&2)==0 )
{
// Bit 4 keeps top, bit 8 bottom, otherwise centered.
if ( (gc._align&4)!=0 )
rects[i].h=Math.min(sizes[i].h,rects[i].h);
else if ( (gc._align&8)!=0 )
{
rects[i].y=Math.max(rects[i].y,rects[i].y+rects[i].h-sizes[i].h);
rects[i].h=Math.min(sizes[i].h,rects[i].h);
}
else
{
rects[i].y=Math.max(rects[i].y,rects[i].y+(rects[i].h-sizes[i].h)/2);
rects[i].h=Math.min(sizes[i].h,rects[i].h);
}
}
}
if (makeGrid==false)
{
return null;
}
Object[][] grid=new Object[col.length][row.length];
CATRect[][] gridBounds=new CATRect[col.length][row.length];
for (int i=0;i<comp.length;i++)
{
if (gcs[i]==null)
{
continue;
}
for (int x=0;x<gcs[i]._w;x++)
{
for (int y=0;y<gcs[i]._h;y++)
{
// Every cell a component spans maps to the same component and rectangle.
grid[x+gcs[i]._x-minX][y+gcs[i]._y-minY]=comp[i];
gridBounds[x+gcs[i]._x-minX][y+gcs[i]._y-minY]=rects[i];
}
}
}
return new CATGrid(minX,minY,col,row,grid,gridBounds);
}
} //endclass CATGridLayout
