/*
 * Keeps the session id in one shared instance that the transactions read when they build each
 * request body; it stays null until setSessionId is called. The deprecated manager and login
 * fields are plain holders, and two of them can be turned into display text through
 * StringResources.
 */
package com.alnedor.account;

import com.alnedor.support.StringResources;
import com.alnedor.tappcard.ApplicationContext;

/**
 * Process-wide holder of the session id sent with every request. The other fields are deprecated.
 */
public class SessionManager
{
	private String sessionId;
	@Deprecated
	private String managerIndex;
	@Deprecated
  	private String managerName;
	@Deprecated
    private String managerType;
	@Deprecated
	private String userEmail;
	@Deprecated
    private String loginType;
	
	private boolean enabled;
	
	private static SessionManager instance = null;
	
	/**
	 * Each construction replaces the shared instance. After a later new SessionManager(),
	 * getInstance returns the new object and no longer sees the earlier session id.
	 */
	public SessionManager()
	{
		enabled = true;
	
		instance = this;
	}
	
	public static SessionManager getInstance()
	{
		if( instance == null )
			instance = new SessionManager();
		return instance;
	}
	
	public void setSessionId( String sessionId )
	{
		this.sessionId = sessionId;
	}

    public String getSessionId()
    {
        return sessionId;
    }
 
	public void setManagerIndex( String managerIndex ) 
	{
		this.managerIndex = managerIndex;
	}

	public String getManagerIndex() 
	{
		return managerIndex;
	}
	
	public void setManagerName( String name ) 
	{
		managerName = name;
	}

	public String getManagerName() 
	{
		return managerName;
	}
	
	public void setManagerType( String type )
	{
		managerType = type;
	}

    public String getManagerType()
    {
        return managerType;
    }
 
    public void setUserEmail( String email ) 
	{
		userEmail = email;
	}

	public String getUserEmail()
	{
		return userEmail;
	}
	
	public void setLoginType( String type ) 
	{
		loginType = type;
	}

	public String getLoginType()
	{
		return loginType;
	}

	/**
	 * enabled is set to true in the constructor, and nothing shown changes it.
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * A null userEmail is returned as is. Any other value is passed through translateCompanyStatus
	 * with the application context.
	 */
	public String getDecryptedUserEmail()
	{
		return userEmail == null ? userEmail : StringResources.translateCompanyStatus( ApplicationContext.getInstance(), userEmail );
	}
	
	/**
	 * Same for the login type: null is returned as is.
	 */
	public String getLoginTypeText()
	{
		return loginType == null ? loginType : StringResources.translateLoginType( ApplicationContext.getInstance(), loginType );
	}
}
