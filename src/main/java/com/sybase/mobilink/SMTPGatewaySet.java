package com.sybase.mobilink;

/** The SMTP gateways of a database. */
public class SMTPGatewaySet extends PropertyBasedObjectSet {
	public SMTPGatewaySet( Database database ) {
		super( database );
	}

	@Override
	PropertyBasedObject newObject() {
		return new SMTPGateway( this );
	}

	@Override
	public SMTPGateway next() throws MLException {
		return (SMTPGateway) super.next();
	}
}
