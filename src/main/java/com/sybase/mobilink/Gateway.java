/*
 * Abstract base of notification gateways kept as property sets; subclasses decide whether they are
 * the default gateway and handle a confirmation timeout and the listenersAre900 flag.
 */
package com.sybase.mobilink;

/** A notification gateway kept in ml_property. */
public abstract class Gateway extends PropertyBasedObject {
	protected Gateway( Database database, boolean storePropertyOnAssignment ) {
		super( database, storePropertyOnAssignment );
	}

	/**
	 * Gateways built through a set pass storePropertyOnAssignment false, so their property changes
	 * stay in memory.
	 */
	protected Gateway( PropertyBasedObjectSet set ) {
		super( set );
	}

	public abstract boolean isDefaultGateway();

	public abstract boolean hasConfirmTimeout();

	public abstract String geConfirmTimeout();

	public abstract void setConfirmTimeout( String timeout );

	public abstract boolean getListenersAre900();

	public abstract void setListenersAre900( boolean listenersAre900 );
}
