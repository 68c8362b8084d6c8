// Stand-in for the admin console's message box with a "Do not show this again" check box: a ticked box is kept
// in the profile under the given key (the answer "Yes"/"No" of a question, "OK" for a warning) and the message
// is not shown again; the kept answer is returned instead. The plug-in's preferences keep "true" (ask) or "false"
// (do not ask; go ahead) under the same keys.
package com.sybase.sqlanywhere.plugin;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.sybase.central.SCProfile;

public class DoNotShowAgainDialog {
	private static final String CHECK_BOX_TEXT = "Do not show this message again";

	/** defaultYes: Yes is the default button. */
	public static boolean showQuestionYesNoDialog( JFrame parent, String message, SCProfile profile, String key, boolean defaultYes ) {
		String kept = profile.readString( key );
		if ( kept != null && !kept.equals( "true" ) ) {
			return !kept.equals( "No" );
		}
		String yes = UIManager.getString( "OptionPane.yesButtonText" ), no = UIManager.getString( "OptionPane.noButtonText" );
		JCheckBox box = new JCheckBox( CHECK_BOX_TEXT );
		int answer = JOptionPane.showOptionDialog( parent, new Object[] { message, box }, null, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, new Object[] { yes, no }, defaultYes ? yes : no );
		if ( answer == JOptionPane.CLOSED_OPTION ) {
			return false;
		}
		if ( box.isSelected() ) {
			profile.writeString( key, answer == JOptionPane.YES_OPTION ? "Yes" : "No" );
		}
		return answer == JOptionPane.YES_OPTION;
	}

	public static void showWarningDialog( Window parent, String message, SCProfile profile, String key ) {
		if ( profile.readString( key ) != null && !"true".equals( profile.readString( key ) ) ) {
			return;
		}
		JCheckBox box = new JCheckBox( CHECK_BOX_TEXT );
		JOptionPane.showMessageDialog( parent, new Object[] { message, box }, null, JOptionPane.WARNING_MESSAGE );
		if ( box.isSelected() ) {
			profile.writeString( key, "OK" );
		}
	}
}
