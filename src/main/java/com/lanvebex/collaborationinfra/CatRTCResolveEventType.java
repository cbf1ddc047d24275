/*
 * Maps Sametime resolve event ids to the codes that CATResolverService puts first in its params
 * array: 0x80000001 means resolved, 0x80000003 a conflict and 0x80000002 a failure. Any other id
 * returns -1.
 */
package com.lanvebex.collaborationinfra;

public final class CatRTCResolveEventType
{
    public static final int CatRTCNameResolved          = 0x0;
    public static final int CatRTCNameResolvedConflict  = 0x1;
    public static final int CatRTCResolveNamesFailed    = 0x2;

	public static int STEventTypeToCATType(int stResolveType)
	{
		int catResolveType = -1;
		switch(stResolveType)
		{
			case( 0x80000001):
					catResolveType = CatRTCNameResolved;
				break;
			case(0x80000003):
					catResolveType = CatRTCNameResolvedConflict;
				break;
			case(0x80000002):
					catResolveType = CatRTCResolveNamesFailed;
				break;
		}
		return catResolveType;
	}
}
