/*
 * Splits a rectangular block of a CATGrid, whose cells hold CATAppInstanceProfile entries, into a
 * tree of horizontal and vertical groups. init finds the distinct applications in the block and
 * each row or column boundary that no application crosses. It then either stores the applications
 * as a leaf or makes a child CATComponent for each band between boundaries and calls init on it
 * recursively. Callers read the result through getAlignType, getChildComponent and getAppInstance
 * after init, and Dump prints the tree.
 */
package com.lanvebex.catjdialog.catjdgworkplace;

import com.lanvebex.catjdialog.CATGrid;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;

public class CATComponent
{
	/**
	 * Child blocks, set only when init splits the block; stays null for a leaf.
	 */
	public CATComponent[]		_Comps				= null;  
	public int					typeComp			= 0;  // 0 : horizontal  1 : vertical
	/**
	 * Applications of a leaf block, in grid-scan order; null when the block was split.
	 */
	public CATAppInstanceProfile[] _CompApps	= null;

/**
 * Bounds are inclusive on both ends: rows starti..endi and columns startj..endj.
 */
public void init(int starti, int endi, int startj, int endj, CATGrid grid) {

	// construction de la liste des applications distinctes existant dans la matrice
	CATAppInstanceProfile[] apps = getListApps(starti,endi,startj,endj,grid);
	if (apps == null) return;
	int nnapps = apps.length;

	int ntab1 = 0;
	int tab1[] = null;
	int ntab2 = 0;
	int tab2[] = null;



	// parcours les colonnes
	for (int k = startj; k < endj; k++) {
		boolean yes = true;
		for (int l = starti ; l < endi+1; l++) {
			CATAppInstanceProfile more = (CATAppInstanceProfile) grid.getComponent(l,k);
			CATAppInstanceProfile less = (CATAppInstanceProfile) grid.getComponent(l,k+1);
			if (more != null && less != null) {
				if (more.RefAppId.compareTo(less.RefAppId) == 0) {
					yes = false;
					break;
				}
			}
		}

		if (yes) {
			// A block of n columns has at most n-1 inner boundaries, so this size always fits.
			if (tab1 == null) tab1 = new int[endj+1-startj];
			tab1[ntab1] = k;
			ntab1++;
		}
	}
	
	// parcours des lignes
	for (int k = starti; k < endi; k++) {
		boolean yes = true;
		for (int l = startj; l < endj+1; l++) {
			CATAppInstanceProfile more = (CATAppInstanceProfile) grid.getComponent(k,l);
			CATAppInstanceProfile less = (CATAppInstanceProfile) grid.getComponent(k+1,l);
			if (more != null && less != null) {
				if (more.RefAppId.compareTo(less.RefAppId) == 0) {
					yes = false;
					break;
				}
			}
		}

		if (yes) {
			if (tab2 == null) tab2 = new int[endi+1-starti];
			tab2[ntab2] = k;
			ntab2++;
		}
	}

	// Controle de coherence entre distincts apps et les rangs de separation
	if(ntab1==0 && ntab2==0 && nnapps==1) { // une seule application
		_CompApps = new CATAppInstanceProfile[1];;
		_CompApps[0] = (CATAppInstanceProfile) grid.getComponent(starti,startj);
		typeComp = 1;
	}
	else if (ntab2 == 0 && ntab1 != 0 && nnapps == ntab1+1) {
		_CompApps = apps;
		typeComp = 1;
	}
	else if (ntab1 == 0 && ntab2 != 0 && nnapps == ntab2+1) {
		_CompApps = apps;
		typeComp = 0;
	}
	else if (ntab1 == 0 && ntab2 != 0) {
		_Comps = new CATComponent[ntab2+1];
		for (int k = 0; k < ntab2; k++) {
			_Comps[k] = new CATComponent();
			if (k==0) _Comps[k].init(starti       , tab2[k]       , startj,    endj, grid);
			else      _Comps[k].init(tab2[k-1] + 1, tab2[k]       , startj,    endj, grid);
		}
		_Comps[ntab2] = new CATComponent();
		_Comps[ntab2].init(tab2[ntab2-1]+1 , endi            , startj,    endj, grid);
		typeComp = 0;
	}
	else if (ntab1 != 0) {
		_Comps = new CATComponent[ntab1+1];
		for (int k = 0; k < ntab1; k++) {
		    _Comps[k] = new CATComponent();
			if (k==0) _Comps[k].init( starti    , endi            , startj     , tab1[0]    , grid);
			else      _Comps[k].init( starti    , endi            , tab1[k-1] + 1 , tab1[k]  , grid);
		}
		_Comps[ntab1] = new CATComponent();
		_Comps[ntab1].init( starti    , endi             , tab1[ntab1-1]+1 , endj        , grid);
		typeComp = 1;
	}
}

///////////////////////////////////////////////////////////////////////////////////////////////
//	CATComponent::getListApps
//	Description  :
//	Constructs the list of distinct applications exixting within the matrix
///////////////////////////////////////////////////////////////////////////////////////////////
private CATAppInstanceProfile[] getListApps(int starti, int endi, int startj,int endj,CATGrid grid) {
	CATAppInstanceProfile[] list = null;
	// Keyed by RefAppId, so for each application only the first instance met in the row-major scan
	// is kept.
	LinkedHashMap hlist = new LinkedHashMap();

	for (int k = starti; k < endi+1; k++) {
		for (int l= startj;l<endj+1;l++) {
			CATAppInstanceProfile v = (CATAppInstanceProfile) grid.getComponent(k,l);
			if (v!=null && hlist.containsKey(v.RefAppId)==false) hlist.put(v.RefAppId, v);
		}
	}

	Enumeration E = Collections.enumeration(hlist.values());
	// The map keeps the order the applications were first found in, and the array is filled in
	// that order, so it follows the grid positions.
	if (E==null) return null;

	// The values are enumerated once to size the array and again to fill it.
	int nnb = 0; 
	while(E.hasMoreElements()) {
		CATAppInstanceProfile v = (CATAppInstanceProfile) E.nextElement();
		nnb++;
	}

	list = new CATAppInstanceProfile[nnb];
	E = Collections.enumeration(hlist.values());
	int m = 0;
	while(E.hasMoreElements()) {
		CATAppInstanceProfile v = (CATAppInstanceProfile) E.nextElement();
		list[m] = v;
		m++;
	}

	return list;
}

public CATAppInstanceProfile[] getAppInstance() {
	return _CompApps;

}

public CATComponent[] getChildComponent() {
	return _Comps;
}


public int getAlignType() {
	return typeComp;
}

/**
 * The alignment label uses a one-space prefix before niv widens the indent; children are printed
 * at niv+1 and application ids at the widened indent.
 */
public void Dump(int niv) {
	String mdelta = " ";
	if (typeComp == 1) POUT(mdelta+"Vertical");
	else POUT(mdelta+"Horizontal");
	for (int k = 0; k < niv; k++) mdelta += "  ";
	if (_Comps != null) {
	int n = _Comps.length;
	POUT(mdelta+"Nb components:"+n);
	for (int k =0; k <n; k++)
		{
		_Comps[k].Dump(niv+1);
		}
	}
	if (_CompApps != null) {
	int nn = _CompApps.length;
	for (int k = 0; k<nn; k++)
		POUT(mdelta+"--> "+_CompApps[k].RefAppId);
	}
}

private void POUT(String msg) {
	System.out.println(msg);
}


}
