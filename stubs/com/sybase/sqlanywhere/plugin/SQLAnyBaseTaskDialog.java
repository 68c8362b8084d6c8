// Stand-in for the plug-in framework's task dialog: runs tasks on a worker thread and shows their progress
// until they end (or the user cancels them).
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.Console;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SQLAnyBaseTaskDialog {
	protected final Window _owner;
	protected final String _title;
	protected final SQLAnyBaseTask[] _tasks;
	private Thread _thread;
	private JDialog _dialog;

	public SQLAnyBaseTaskDialog( Window owner, String title, SQLAnyBaseTask[] tasks ) {
		_owner = owner;
		_title = title;
		_tasks = tasks;
	}

	/** Starts the tasks, one after the other, on a worker thread. */
	public void start() {
		if ( _thread != null ) {
			return;
		}
		_thread = new Thread( () -> {
			for ( SQLAnyBaseTask task : _tasks ) {
				task.run();
			}
		}, _title );
		_thread.setDaemon( true );
		_thread.start();
	}

	public void display() {
		display( 0 );
	}

	/** Waits until the tasks end; shows the progress dialog when they take longer than delay ms (not in test mode). */
	public void display( int delay ) {
		start();
		if ( isDone() ) {
			return;
		}
		if ( Console.testMode || !SwingUtilities.isEventDispatchThread() ) {
			waitForTasks();
			return;
		}
		try {
			_thread.join( delay );
		} catch ( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
		if ( isDone() ) {
			return;
		}
		_dialog = new JDialog( _owner, _title, JDialog.DEFAULT_MODALITY_TYPE );
		JLabel status = new JLabel( " " );
		JProgressBar bar = new JProgressBar( 0, 100 );
		JButton cancel = new JButton( "Cancel" );
		cancel.addActionListener( e -> cancel() );
		status.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
		_dialog.add( status, BorderLayout.NORTH );
		_dialog.add( bar, BorderLayout.CENTER );
		_dialog.add( cancel, BorderLayout.SOUTH );
		Timer timer = new Timer( 100, e -> {
			for ( SQLAnyBaseTask task : _tasks ) {
				if ( !task.isDone() ) {
					status.setText( task.getStatus().isEmpty() ? task.getTitle() : task.getStatus() );
					bar.setValue( (int) ( task.getProgress() * 100 ) );
					return;
				}
			}
			_dialog.dispose();
		} );
		timer.start();
		_dialog.setSize( 400, 130 );
		_dialog.setLocationRelativeTo( _owner );
		_dialog.setVisible( true );
		timer.stop();
	}

	private void waitForTasks() {
		try {
			_thread.join();
		} catch ( InterruptedException e ) {
			Thread.currentThread().interrupt();
		}
	}

	private boolean isDone() {
		for ( SQLAnyBaseTask task : _tasks ) {
			if ( !task.isDone() ) {
				return false;
			}
		}
		return true;
	}

	/** Cancels the tasks (a running one stops at its next check). */
	public void cancel() {
		for ( SQLAnyBaseTask task : _tasks ) {
			task.cancel();
		}
		if ( _thread == null ) {
			start();
		}
	}
}
