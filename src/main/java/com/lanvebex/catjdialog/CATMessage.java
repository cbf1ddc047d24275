package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

public class CATMessage {

	public static final int INFO_MSGTYPE          = 0;
	public static final int WARNING_MSGTYPE       = 1;
	public static final int ERROR_MSGTYPE         = 2;
	public static final int OK_STATUS_MSGTYPE     = 3;
	public static final int NOT_OK_STATUS_MSGTYPE = 4;

	protected String _msgText      = null;
	protected String _msgId        = null;
	protected String _catalog      = null;
	/**
	 * Holds one of the *_MSGTYPE constants above; it defaults to INFO_MSGTYPE (0).
	 */
	protected int    _severity     = 0;              // Error, Warning, Info
	protected Vector _parameters   = null; 



	public CATMessage(final String iMsgText, final int iSeverity ) {
		_msgText      = iMsgText;
		_severity     = iSeverity;
	}


	/**
	* Constructs a general message.
	* @param iMsgId	The ID of the message. 
	* @param iCatalog The Componenent name.
	* @param iSeverity The severity of the message (INFO_MSGTYPE, WARNING_MSGTYPE or ERROR_MSGTYPE).
	*/
	public CATMessage( final String iMsgId, final String iCatalog, final int iSeverity) {
		_msgId			=	iMsgId;
		_catalog		=	iCatalog;
		_severity		=	iSeverity;
	}


	/**
	* Constructs a general message.
	* @param iCatalog The Componenent name.
	* @param iMsgId	The ID of the message. 
	*/
	public CATMessage( final String iCatalog, final String iMsgId ) {
		_msgId			=	iMsgId;
		_catalog		=	iCatalog;
	}


	public CATMessage( final String iMsgText ) {
		_msgText      = iMsgText;
	}


	public final CATMessage setParameter(final int iRank, final String iValue ) {
		if (_parameters == null)  _parameters = new Vector(10);
		// The vector grows so that iRank is a valid index; ranks skipped in between stay null and
		// are later replaced by "".
		if (_parameters.size() <= iRank) _parameters.setSize(iRank + 1);
		_parameters.setElementAt(iValue, iRank);
		return this;
	}


	public final void setDetailMsgStack( CATMessage[] iDetailMsgStack ) {
		// a faire
	}


	public final String getNLSMessage(final CATSession iSession ) {
		if( (null == _msgText)  &&  ( null != _msgId ) &&  (null != _catalog) ) {
			// The catalog lookup runs only once, and its result is cached in _msgText, so later
			// parameter changes reuse the same raw text.
			_msgText = iSession.getMessageCatalog().get( _catalog, _msgId );
		}
		return replaceParameters( _msgText, _parameters );
	}


	public final CATMessage[] getDetailMsgs() {
		return null;
	}


	public final boolean hasDetailMsgs() {
		return false;
	}


	public final String getMsgId() {
		return _msgId;
	}


	public final String getComponent() {
		return _catalog;
	}


	public int getSeverity() {
		return _severity;
	}


	public static String replaceParameters(final String iText, final String iParam ) {
		Vector param = new Vector( 2 );
		// Rank 0 is a placeholder, so the single parameter is referred to as /P1.
		param.addElement( "" ); // le P0 n'est pas utilise
		param.addElement( iParam != null ? iParam : "" );
		return replaceParameters( iText, param );
	}


	/**
	 * Replaces each "/P<digits>" (or "/p") with the parameter at that rank. For example, "File /P1
	 * missing" with params ["", "a.txt"] gives "File a.txt missing". A rank that is absent or null
	 * becomes "". A '/' that is not followed by P and a digit is copied as it is.
	 */
	public static String replaceParameters( final String iText, final Vector iParams ) {

		// NULL et [] sont donc acceptes
		if (iText == null) {
			return null;
		}
		if (iParams == null || iParams.size() == 0) {
			return iText;
		}

		int textSize = iText.length();
		StringBuffer newMsg = new StringBuffer(textSize);

		int previousIndex = 0;
		int index = iText.indexOf('/');

		while (index >= 0) {

			boolean replacementDone = false;
			int nextIndex = index + 1;
			// A '/' at the very end is treated as if followed by a space, so no replacement
			// happens.
			char c = (nextIndex < textSize) ? iText.charAt(nextIndex) : ' ';
			switch (c) {
				case 'p' :
				case 'P' :
					int rank = 0;
					int i    = index + 2;         // i : index du premier caractere apres le /P ...
					while ( i < textSize ) {
						char cc = iText.charAt(i);
						if (Character.isDigit(cc)) {
							// The digits form a decimal rank; a very long run of digits can
							// overflow int, and the out-of-range lookup then gives "".
							rank = rank * 10 + cc - '0';
						} else {
							break;
						}
						i++;
					}
					// At least one digit is required; "/P" on its own is left in the text.
					replacementDone = i - index > 2;
					if (replacementDone) {
						String arg = null;
						try {
							arg = (String) (iParams.elementAt(rank));
						} catch (Exception e) {}
						if (arg == null) arg = "";
						newMsg.append(iText.substring(previousIndex, index));
						newMsg.append(arg);
						previousIndex = i;                    // .. pointe maintenant sur la prochaine partie qui ne sera pas modifiee
					}
					break;
			}

			if (!replacementDone) {
				newMsg.append(iText.substring(previousIndex, nextIndex));
				previousIndex = nextIndex;
			}

			index = iText.indexOf('/', previousIndex);
		}

		newMsg.append(iText.substring(previousIndex));

		return newMsg.toString();

	}

}
