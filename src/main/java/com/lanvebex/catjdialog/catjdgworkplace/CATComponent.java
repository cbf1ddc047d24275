package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.CATGrid;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

/**
 * Handling of a component of a page <br>
 */
public class CATComponent 
{

	/**
	 * Constructor <br>
	 */
	public CATComponent() 
	{
		_Comps  = null;
		// Defaults to 0 (horizontal); a childless, app-less component keeps this when init returns
		// early or no branch matches.
		typeComp= 0;  // 0 = horizontal 1 = vertical
		_CompApps = null;
	}

	/**
	 * Child components <br>
	 */
	public CATComponent[] _Comps = null;
		
	/**
	 * Cutting mode of this component into child components <br>
	 *  0 = horizontal alignment <br>
	 *  1 = vertical alignment <br>
	 */
	public int typeComp = 0;
	
  /**
   * Applications of this component<br>
   */
  public CATAppInstanceProfile[] _CompApps = null;
	
  

	/**
	 * Initializes this component according to a grid and limits (in the grid) <br>
	 * @param I_MinX Minimum X position in the grid for the current component <br>
	 * @param I_MaxX Maximum X position in the grid for the current component <br>
	 * @param I_MinY Minimum Y position in the grid for the current component <br>
	 * @param I_MaxY Maximum Y position in the grid for the current component <br>
	 * @param I_Grid Grid that contains the applications <br>
	 */
	public void init(int I_MinX, int I_MaxX, int I_MinY, int I_MaxY, CATGrid I_Grid) 
	{

		int xX		= I_MinX;
		int xY		= I_MaxX;
		int yX		= I_MinY;
		int yY		= I_MaxY;

		// tabs for horizontal and vertical cuts
		int[]	Horiz	= null;
		int[] Verti		= null;
		int cptH		= 0;
		int cptV		= 0;

		// getListApps never returns null in practice, since it always builds an array, possibly of
		// length 0.
		CATAppInstanceProfile[] ListApps = this.getListApps(xX, xY, yX, yY, I_Grid);
		if (ListApps == null) return;
		int SizeAtList = ListApps.length;

		//
		// 1. Generic cutting tests
		//
		// horizontal cut tests. wwe first do the tests because we will know in which direction 
		// we will do the cuts 
		for (int y = I_MinY; y < I_MaxY; y++)
		{
			boolean canCut = true;
			for (int x = I_MinX; x < (I_MaxX + 1) ; x++)
			{
				CATAppInstanceProfile Tmp1	= (CATAppInstanceProfile)I_Grid.getComponent(x, y);
				CATAppInstanceProfile Tmp2	= (CATAppInstanceProfile)I_Grid.getComponent(x, y + 1);
				// the cut is possible if two components have different id <br>
				if (Tmp1 != null && Tmp2 != null && Tmp1.RefAppId.compareTo(Tmp2.RefAppId) == 0)
				{
					canCut = false;
					break;
				}
			}
			if (canCut == true)  //a cut has been found !
			{
				// Sized for every row in range, so cptH can never overflow; e.g. rows 2..5 give
				// length 4 while at most 3 cuts are found.
				if (Horiz == null) Horiz = new int[(I_MaxY + 1) - I_MinY];
				Horiz[cptH] = y;
				cptH++;
			}
		}

		// vertical cuts
		for (int x = I_MinX; x < I_MaxX ; x++)
		{
			boolean canCut = true;
			for (int y = I_MinY; y < (I_MaxY + 1); y++)
			{
				CATAppInstanceProfile Tmp1	= (CATAppInstanceProfile)I_Grid.getComponent(x, y);
				CATAppInstanceProfile Tmp2	= (CATAppInstanceProfile)I_Grid.getComponent(x + 1, y);
				if (Tmp1 != null && Tmp2 != null && Tmp1.RefAppId.compareTo(Tmp2.RefAppId) == 0)
				{
					canCut = false;
					break;
				}
			}
			if (canCut == true) // a cut has been found !!!
			{
				if (Verti == null) Verti = new int [(I_MaxX + 1) - I_MinX];
				Verti[cptV] = x;
				cptV++;
			}
		}

		// 
		// 2. Final leafs. If no cut is found then we have an independant component.
		// If it does not work we have to try automatic cuttings (i.e. if we find 1 cut, 2 orthogonal
		// cuts etc ...)
		//	
		if (cptH == 0 && cptV == 0 && SizeAtList == 1) // here we have only one application !
		{
			_CompApps = new CATAppInstanceProfile[1];
			_CompApps[0]=(CATAppInstanceProfile)I_Grid.getComponent(I_MinX, I_MinY);
			typeComp = 1;
		}
		else if (cptV == 0 && cptH != 0 &&  SizeAtList == cptH + 1) // here we can treat them vertically.
		{
			_CompApps = ListApps;
			typeComp = 1;
		}
		else if (cptV != 0 && cptH == 0 &&  SizeAtList == cptV + 1) // leaf with horizontal alignment
		{
			_CompApps = ListApps;
			typeComp = 0;
		}

		//
		// 3. Remaining cases : we handle the most complex case which is to say we 
		// will take into account the cutting lists.
		// By priority we will go for horizontal cuttings
		//
		else if (cptV != 0 && cptH == 0) // only vertical cuttings: children are aligned horizontally
		{
			_Comps = new CATComponent[cptV + 1];
			final int szV = cptV ;
			for (int k = 0 ; k < szV ; k++)
			{
				_Comps[k] = new CATComponent();
				if (k == 0)
				{
					// first
					_Comps[k].init(I_MinX, Verti[k], I_MinY, I_MaxY, I_Grid);
				}
				else
				{
					_Comps[k].init(Verti[k - 1] + 1, Verti[k], I_MinY, I_MaxY, I_Grid);
				}
			}
			// The last band runs from just after the final cut to I_MaxX, giving cptV+1 children
			// in total.
			_Comps[szV] = new CATComponent();
			_Comps[szV].init(Verti[szV - 1] + 1, I_MaxX, I_MinY, I_MaxY, I_Grid);
			typeComp = 0;
		}
		else if (cptH != 0) // horizontal cuttings: children are aligned vertically
		{
			_Comps = new CATComponent[cptH + 1];
			final int szV = cptH ;
			for (int k = 0 ; k < szV ; k++)
			{
				_Comps[k] = new CATComponent();
				if (k == 0)
				{
					// first
					_Comps[k].init(I_MinX, I_MaxX, I_MinY, Horiz[0], I_Grid);
				}
				else
				{
					_Comps[k].init(I_MinX, I_MaxX, Horiz[k - 1] + 1, Horiz[k], I_Grid);
				}
			}
			_Comps[szV] = new CATComponent();
			_Comps[szV].init(I_MinX, I_MaxX, Horiz [szV - 1] + 1, I_MaxY, I_Grid);
			typeComp = 1;
		}
		return;
	} // end init

	//
	// compute and return the list of applications in the given grid
	//
	private CATAppInstanceProfile[] getListApps(int I_MinX, int I_MaxX, int I_MinY, int I_MaxY, CATGrid I_Grid)
	{
		CATAppInstanceProfile[]	ListApps = null;
		// Keyed by RefAppId, so an application spanning many cells, or several instances of the
		// same RefAppId, is listed once with the first instance found in x-then-y order; the map
		// keeps that order.
		LinkedHashMap ListApps2 = new LinkedHashMap();

		for (int x = I_MinX; x < (I_MaxX+1); x++)
			  for (int y = I_MinY; y < (I_MaxY+1); y++) 
			  {
				CATAppInstanceProfile Tmp	= (CATAppInstanceProfile)I_Grid.getComponent(x, y);
				// we construct the list the list of each single application 
				if (Tmp != null)
				{
					if (ListApps2.containsKey(Tmp.RefAppId) == false)
					{
						ListApps2.put(Tmp.RefAppId, Tmp);
					}
				}
			  }

		Enumeration Enum = Collections.enumeration(ListApps2.values());
		if (Enum == null) return null;
		int maxSize		= 0;
		while (Enum.hasMoreElements())
		{
			Object Tmp = Enum.nextElement();
			maxSize ++;
		}
		ListApps = new CATAppInstanceProfile[maxSize];
		int i		 = 0;
		Enum = Collections.enumeration(ListApps2.values());
		while (Enum.hasMoreElements())
		{
			Object Tmp = Enum.nextElement();
			// Filled from the start, so the result follows the grid positions.
			ListApps[i] = (CATAppInstanceProfile)Tmp;
			i++;
		}
		return ListApps;
	}

  /**
   * Returns the applications associated with the page component. <br>
   * This method takes into account all the applications by removing the layout
   * information <br>
   * @return List of application references <br>
   */
	public CATAppInstanceProfile[] getAppInstance() { return this._CompApps; }


  /**
   * Returns the child components <br>
   * @return List of components <br>
   */
	public CATComponent[] getChildComponent() { return this._Comps; }

  /**
   * Returns the component alignment. <br>
   * @return Alignment type: 0 for horizontal alignment, value 1 for vertical alignment <br>
   */
	public int getAlignType() { return this.typeComp; }

  /**
   * Prints the list of applications in the current component and in the child components <br>
   * @param I_Depth Depth in the tree calculated in CATComponent <br>
   */
	public void Dump(int I_Depth)
	{
  
		String Tab = " ";
		if (this.typeComp == 1) POUT(Tab + "Vertical");
    else POUT(Tab + "Horizontal");

		// Indentation grows two spaces per depth level, but the alignment line above is printed
		// before the indent is added.
		for (int i = 0; i < I_Depth; i ++) Tab += "  " ;
		if (this._Comps != null)
		{
			int Size = this._Comps.length ;
			POUT(Tab + "Nb components:" + Size) ;
			for(int i = 0 ; i < Size ; i++)
			{
				this._Comps[i].Dump(I_Depth + 1) ;
			}
		}
		if (this._CompApps != null)
		{
			int Sz = this._CompApps.length ;
			for (int i = 0 ; i < Sz ; i ++) POUT(Tab + "--> " + this._CompApps[i].RefAppId) ;
		}
	}

	private void POUT(String I_In) {
		System.out.println(I_In);
	}


}  // CATComponent
