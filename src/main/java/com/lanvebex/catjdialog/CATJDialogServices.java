package com.lanvebex.catjdialog;

import com.lanvebex.catjdialog.action.CATIActionBroker;
import com.lanvebex.catjsystem.CATLicenseServer;
import com.lanvebex.catjsystem.catjsylm.CATLM;
import com.lanvebex.catjsystem.catjsylm.CATLMContext;

/**
 * Class which contains miscellaneous services for the UI application framework.
 *
 */
public class
CATJDialogServices
{
//-------------------------------------------------------------------------------------
//
//				checkLicenses
//
//-------------------------------------------------------------------------------------
		public static final int FRAMEWORK_TYPE = 0;
		public static final int PRODUCT_TYPE = 1;
		public static final int SOLUTION_TYPE = 2;

/**
 * This method checks if the current user holds one of the licenses required by
 * the application.
 *
 *  * <BR><B>Configuration constraints</B>
 * <UL><LI>You should have completed the license controller construction.
 * </UL>
 *
 * @param iAppFrame
 *    The dialog associated with the application
 * @param iNamesArray
 *    List of the names of the requirements to get from the LM. A requirement
 *    could be either a Framework, a Product or a Solution.
 *    <p>
 *    For the people to be authorized through that test, they need to hold at
 *    least one of the requirements.
 * @param iTypesArray
 *    List of the types of the requirements (should be one of
 *    FRAMEWORK_TYPE, PRODUCT_TYPE or SOLUTION_TYPE,
 *    positionned at the same location as the corresponding iNamesArray).
 * @see com.lanvebex.catjsystem.CATSession
 */

public static void
checkLicenses(
 CATDialog				iAppFrame,
 String					iNamesArray[],
 int						iTypesArray[])
{
	// A missing frame, a missing license manager and no matching requirement all end in
	// CATLicensingError, so the method returns normally only when access is granted.
	if ( iAppFrame == null )
		throw new CATLicensingError();

	CATLM LM = CATLicenseServer.getLM(iAppFrame.getSession());
	CATLMContext context = CATLicenseServer.getContext(iAppFrame.getSession());

	// A length mismatch is only reported; the loop below runs over the types and skips any index
	// with no name.
	if ( iNamesArray.length != iTypesArray.length )
		{
		System.err.println("iNames and iTypes have not the same number of elements");
		}

if (LM == null)
	{
	throw new CATLicensingError();
	}

// First check that the user is authorized for InternalDS in which all
// products, frameworks, roles and even functionalities lie.
if ( LM.isProductAuthorized(context,"InternalDS.prd") )
	return;
// Then check each of the element as requirements from each type.

for (int i =0; i< iTypesArray.length; i++)
	switch( iTypesArray[i] )
		{
		case FRAMEWORK_TYPE:
		  // The third argument is passed as 2 for every framework check.
		  if ( iNamesArray.length > i && LM.isFrameworkAuthorized(context,iNamesArray[i],2) )
			return;
		break;

		case PRODUCT_TYPE:
		// Products and solutions are both checked with the product query, and unknown type values
		// are ignored.
		case SOLUTION_TYPE:
		  if ( iNamesArray.length > i && LM.isProductAuthorized(context,iNamesArray[i]) )
			return;
		break;
		}

// Could not find a single license, the check ends on a licensing error exception.

throw new CATLicensingError();
} // the end of the checkLicenses method -------------------------------------------------------------------------------

     /**
      * Retrieves the CATCallbackSource associated with a CATDialog.
      *
      * @return the CATCallbackSource of a CATDialog.
      */
      public static CATCallbackSource
	  getPageHookup(CATDialog dlg) {
		  return CATPrivate.getPageHookup(dlg);
	   }

     /**
      * Retrieves the CATIActionBroker of a CATDialog.
      *
      * @return the CATIActionBroker of a CATDialog.
      */
      public static CATIActionBroker
	  getActionBroker(CATDialog dlg) {
		  return CATPrivate.getActionBroker(dlg);
	   }
} // the end of the CATJDialogServices class ------------------------------------------------------------------------------
