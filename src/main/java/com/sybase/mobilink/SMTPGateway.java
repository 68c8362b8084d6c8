/*
 * Represents an SMTP gateway whose settings live as named string properties handled by the Gateway
 * base class, with defaults for confirm timeout, the listeners flag, sender and server. The typed
 * getters and setters all read and write those properties by fixed keys, and the property-set
 * prefix and suffix wrap the gateway name.
 */
package com.sybase.mobilink;

public class SMTPGateway extends Gateway
{
	public static final String D_CONFIRM_TIMEOUT = "10M";
	public static final boolean D_LISTENERS_ARE_900 = false;
	public static final String D_SENDER = "anonymous";
	public static final String D_SERVER = "mail";

	private static final String P_CONFIRM_TIMEOUT = "confirm_timeout";
	private static final String P_LISTENERS_ARE_900 = "listeners_are_900";
	private static final String P_SENDER = "sender";
	private static final String P_SERVER = "server";
	private static final String P_USER = "user";
	private static final String P_PASSWORD = "password";
	
	/**
	 * User and password have no entry here, so after setDefaults they stay unset and
	 * authentication is not required.
	 */
	private static final String[][] DEFAULTS = new String[][]
	{
		{ P_CONFIRM_TIMEOUT, D_CONFIRM_TIMEOUT },
		{ P_LISTENERS_ARE_900, D_LISTENERS_ARE_900 ? "yes" : "no" },
		{ P_SENDER, D_SENDER },
		{ P_SERVER, D_SERVER },
	};

	public SMTPGateway()
	{
		this( null, false );
	}

	public SMTPGateway( Database db )
	{
		this( db, false );
	}

	public SMTPGateway( Database db, boolean storePropertyOnAssignment )
	{
		super( db, storePropertyOnAssignment );
	}
	
	SMTPGateway( SMTPGatewaySet pbos )
	{
		super( pbos );
	}
	
	@Override
	void setDefaults()
	{
		// The base defaults are applied first so these entries overwrite any base values under the
		// same keys.
		super.setDefaults();
		
		for( int i = 0, cnt = DEFAULTS.length; i < cnt; ++i )
		{
	      getProperties().put( DEFAULTS[i][0], DEFAULTS[i][1] );
		}
	}

	public String getSender()
	{
		return getStringProperty( P_SENDER, null );
	}

	public void setSender( String sender )
	{
		setProperty( P_SENDER, sender );
	}

	public String getServer()
	{
		return getStringProperty( P_SERVER, null );
	}

	public void setServer( String server )
	{
		setProperty( P_SERVER, server );
	}

	public String getUser()
	{
		return getStringProperty( P_USER, null );
	}

	public boolean isAuthenticationRequired()
	{
		String user = getUser();
		
		// A user name made only of spaces counts as absent.
		return user != null && user.trim().length() > 0;
	}
	
	public void setUser( String user )
	{
		setProperty( P_USER, user );
	}
	
	public String getPassword()
	{
		return getStringProperty( P_PASSWORD, null );
	}
	
	public void setPassword( String password )
	{
		setProperty( P_PASSWORD, password );
	}
	
	@Override
	public boolean isDefaultGateway()
	{
		String name = getName();
		
		// Only the exact, case-sensitive name "Default-SMTP" marks the default gateway.
		return name != null && name.equals( "Default-SMTP" );
	}

	@Override
	public boolean hasConfirmTimeout()
	{
		return true;
	}
	
	@Override
	public String geConfirmTimeout()
	{
		return getStringProperty( P_CONFIRM_TIMEOUT, D_CONFIRM_TIMEOUT );
	}
	
	@Override
	public void setConfirmTimeout( String to )
	{
		setProperty( P_CONFIRM_TIMEOUT, to );
	}
	
	@Override
	public boolean getListenersAre900()
	{
		return getBooleanProperty( P_LISTENERS_ARE_900, D_LISTENERS_ARE_900 );
	}
	
	@Override
	public void setListenersAre900( boolean laa )
	{
		setProperty( P_LISTENERS_ARE_900, laa );
	}

	@Override
	public PropertyBasedObject newObjectInstance()
	{
		// The new instance shares this gateway's database but uses the constructor that does not
		// store properties on assignment.
		return new SMTPGateway( _database );
	}

	@Override
	public String getComponentName()
	{
		return "SIS";
	}

	@Override
	public String getPropertySetNamePrefix()
	{
		// With the suffix below, the property set name takes the form "SMTP(" plus the name plus
		// ")".
		return "SMTP(";
	}

	@Override
	public String getPropertySetNameSuffix()
	{
		return ")";
	}

}
