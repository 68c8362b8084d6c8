package com.sybase.mobilink;

/** The SMTP gateways of a database. */
public class SMTPGatewaySet extends PropertyBasedObjectSet {
	public SMTPGatewaySet( Database database ) {
		super( database );
	}
}
