package com.sybase.mobilink;

import java.sql.SQLException;

/** The checked exception of the data layer. */
public class MLException extends Exception {
	public MLException( SQLException e, MLConnection connection ) {
		super( e.getMessage(), e );
	}

	public MLException( Throwable cause ) {
		super( cause == null ? null : cause.getMessage(), cause );
	}
}
