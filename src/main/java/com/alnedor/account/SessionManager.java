package com.alnedor.account;

import com.alnedor.support.StringResources;
import com.alnedor.tappcard.ApplicationContext;

/**
 * Process-wide holder of the session id sent with every request. The user fields are deprecated.
 */
public class SessionManager
{
	private String sessionId;
	@Deprecated
	private String userName;
	@Deprecated
  	private String userId;
	@Deprecated
    private String userPassword;
	@Deprecated
	private String userEmail;
	@Deprecated
    private String userPhone;
	
	private boolean enabled;
	
	private static SessionManager instance = null;
	
	/**
	 * Every construction replaces the shared instance, so the newest object is what getInstance
	 * returns.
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
 
	public void setUserName( String userName ) 
	{
		this.userName = userName;
	}

	public String getUserName() 
	{
		return userName;
	}
	
	public void setUserId( String id ) 
	{
		userId = id;
	}

	public String getUserId() 
	{
		return userId;
	}
	
	public void setUserPassword( String password )
	{
		userPassword = password;
	}

    public String getUserPassword()
    {
        return userPassword;
    }
 
    public void setUserEmail( String email ) 
	{
		userEmail = email;
	}

	public String getUserEmail()
	{
		return userEmail;
	}
	
	public void setUserPhone( String phone ) 
	{
		userPhone = phone;
	}

	public String getUserPhone()
	{
		return userPhone;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * A null email is returned unchanged. Otherwise the value goes through StringResources.
	 */
	public String getDecryptedUserEmail()
	{
		return userEmail == null ? userEmail : StringResources.translateCompanyStatus( ApplicationContext.getInstance(), userEmail );
	}
	
	/**
	 * Same for the phone: null is returned as is.
	 */
	public String getDecryptedUserPhone()
	{
		return userPhone == null ? userPhone : StringResources.translateLoginType( ApplicationContext.getInstance(), userPhone );
	}
}
