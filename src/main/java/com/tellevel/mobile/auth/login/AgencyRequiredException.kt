package com.tellevel.mobile.auth.login

import java.io.IOException

/**
 * An exception that is thrown when the authorization requires an agency, but no agency was given.
 */
public class AgencyRequiredException: IOException("Agency Required")
