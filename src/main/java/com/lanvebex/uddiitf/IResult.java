/*
 * Read-only result entry carrying error text, an error code, an error number and a key type; the
 * constants name expected values for the key type and the error code.
 */
package com.lanvebex.uddiitf;

public interface IResult {
	
	/**
	 * Key type names; getKeyType returns a plain String, so these are candidate values, not an
	 * enforced set.
	 */
	public static final String bindingKey = "bindingKey";
	public static final String businessKey = "businessKey";
	public static final String serviceKey = "serviceKey";
	public static final String tModelKey = "tModelKey";
	
	/**
	 * Error code names; each constant's value equals its own name, so a returned code string can
	 * be matched against these.
	 */
	public static final String E_assertionNotFound = "E_assertionNotFound";
	public static final String E_authTokenExpired = "E_authTokenExpired";
	public static final String E_authTokenRequired = "E_authTokenRequired";
	public static final String E_accountLimitExceeded = "E_accountLimitExceeded";
	public static final String E_busy = "E_busy";
	public static final String E_categorizationNotAllowed = "E_categorizationNotAllowed";
	public static final String E_fatalError = "E_fatalError";
	public static final String E_invalidKeyPassed = "E_invalidKeyPassed";
	public static final String E_invalidProjection = "E_invalidProjection";
	public static final String E_invalidCategory = "E_invalidCategory";
	public static final String E_invalidCompletionStatus = "E_invalidCompletionStatus";
	public static final String E_invalidURLPassed = "E_invalidURLPassed";
	public static final String E_invalidValue = "E_invalidValue";
	public static final String E_keyRetired = "E_keyRetired";
	public static final String E_languageError = "E_languageError";
	public static final String E_messageTooLarge = "E_messageTooLarge";
	public static final String E_nameTooLong = "E_nameTooLong";
	public static final String E_operatorMismatch = "E_operatorMismatch";
	public static final String E_publisherCancelled = "E_publisherCancelled";
	public static final String E_requestDenied = "E_requestDenied";
	public static final String E_requestTimeout = "E_requestTimeout";
	public static final String E_secretUnknown = "E_secretUnknown";
	/**
	 * E_success sits among the E_ codes, so an E_ prefix alone does not mark a failure.
	 */
	public static final String E_success = "E_success";
	public static final String E_tooManyOptions = "E_tooManyOptions";
	public static final String E_transferAborted = "E_transferAborted";
	public static final String E_unrecognizedVersion = "E_unrecognizedVersion";
	public static final String E_unknownUser = "E_unknownUser";
	public static final String E_unsupported = "E_unsupported";
	public static final String E_unvalidatable = "E_unvalidatable";
	public static final String E_userMismatch = "E_userMismatch";
	public static final String E_valueNotAllowed = "E_valueNotAllowed";
	
	/**
	 * Free-form error text, kept apart from the code.
	 */
	public String getErrInfo();

	/**
	 * Compare with the E_ constants using equals rather than ==, since a returned String need not
	 * be the same instance as the constant.
	 */
	public String getErrCode();
	
	/**
	 * The error number is a String, so numeric use needs parsing, for example with
	 * Integer.parseInt, which throws NumberFormatException on non-digit text.
	 */
	public String getErrNo();
	
	/**
	 * Kind of key involved; compare with bindingKey, businessKey, serviceKey or tModelKey.
	 */
	public String getKeyType();
}
