/*
 * Runs a CancelableTask on a daemon worker thread and blocks the caller until the task ends or is
 * cancelled, showing a modal TaskDialog only if the task is still running after half a second. The
 * worker and the dialog share the task's atomic flags and a one-count latch. The worker's finally
 * block and the dialog's Cancel path both call _close, which releases the latch and disposes the
 * dialog on the event thread.
 */
package com.sybase.mobilink.plugin;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.CountDownLatch;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Runs a CancelableTask on a thread of its own behind a modal dialog with a Cancel button.
 */
public class CancelableTaskRunner
{
    TaskDialog _dialog;

    /**
     * Returns when the task has ended or was cancelled; the dialog shows only when the task takes a moment.
     */
    public static void runTask( Window owner, String title, String message, final CancelableTask task )
    {
        final CancelableTaskRunner runner = new CancelableTaskRunner();
        task.runner = runner;
        runner._dialog = new TaskDialog( owner, title, message, task );

        // The finally block sets hasCompleted before calling _close, so a Cancel pressed after
        // that point no longer calls task.cancel().
        Thread thread = new Thread( () -> {
            try
            {
                task.run();
                task.wasSuccessful.set( true );
            } catch( Throwable t )
            {
                // wasSuccessful stays false
            } finally
            {
                task.hasCompleted.set( true );
                runner._dialog._close();
            }
        }, title );
        // A daemon thread does not keep the JVM alive, so a cancelled task that is still unwinding
        // cannot block exit.
        thread.setDaemon( true );
        thread.start();

        try
        {
            // Waits up to 500 ms. A task that ends within that time has already released the
            // latch, so _showUntilClosed never makes the dialog visible.
            thread.join( 500 );
        } catch( InterruptedException ie )
        {
            // Restores the interrupt flag; the dialog is still shown and waited on.
            Thread.currentThread().interrupt();
        }
        runner._dialog._showUntilClosed();
    }

    static class TaskDialog extends JDialog
    {
        private final CancelableTask _task;
        private final CountDownLatch _closed = new CountDownLatch( 1 );

        TaskDialog( Window owner, String title, String message, CancelableTask task )
        {
            super( owner, title, ModalityType.APPLICATION_MODAL );
            _task = task;

            JProgressBar bar = new JProgressBar();
            bar.setIndeterminate( true );
            JButton cancel = new JButton( UIManager.getString( "OptionPane.cancelButtonText" ) );
            cancel.addActionListener( e -> _cancel() );
            JPanel buttons = new JPanel();
            buttons.add( cancel );

            JPanel panel = new JPanel( new BorderLayout( 8, 8 ) );
            panel.setBorder( BorderFactory.createEmptyBorder( 12, 12, 12, 12 ) );
            panel.add( new JLabel( message ), BorderLayout.NORTH );
            panel.add( bar, BorderLayout.CENTER );
            panel.add( buttons, BorderLayout.SOUTH );
            setContentPane( panel );

            setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
            addWindowListener( new WindowAdapter()
            {
                public void windowClosing( WindowEvent e )
                {
                    _cancel();
                }
            } );
            pack();
            setLocationRelativeTo( owner );
        }

        /**
         * Cancels the task (unless it has ended) and closes the dialog.
         */
        void _cancel()
        {
            // The hasCompleted check skips cancelling a task that has finished. getAndSet makes
            // the button and the window close box call task.cancel() at most once between them.
            // _close runs either way, so runTask returns at once even while the worker thread is
            // still running.
            if( !_task.hasCompleted.get() && !_task.wasCancelled.getAndSet( true ) )
            {
                _task.cancel();
            }
            _close();
        }

        void _close()
        {
            // The latch is counted down first and from any thread. A second call, such as the
            // worker finishing after a cancel, leaves the count at zero and only disposes again.
            _closed.countDown();
            EventQueue.invokeLater( this::dispose );
        }

        void _showUntilClosed()
        {
            Runnable show = () -> {
                // Checked on the event thread just before showing, so a task that closed in the
                // meantime never brings up the dialog.
                if( _closed.getCount() > 0 )
                    setVisible( true );
            };
            // On the event thread the modal setVisible call itself blocks until dispose. Awaiting
            // the latch there would stall the dispatcher, and the dispose queued by _close could
            // then never run.
            if( EventQueue.isDispatchThread() )
            {
                show.run();
                return;
            }
            EventQueue.invokeLater( show );
            try
            {
                _closed.await();
            } catch( InterruptedException ie )
            {
                Thread.currentThread().interrupt();
            }
        }
    }
}
