package com.sybase.mobilink.plugin;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

// The line numbers beside an event script editor.
class MLEventEditorLineHeader extends JComponent {
	private final JTextComponent _text;

	MLEventEditorLineHeader(JTextComponent text) {
		_text = text;
		setFont(text.getFont());
	}

	int getLineCount() {
		return _text.getDocument().getDefaultRootElement().getElementCount();
	}

	// the 0-based line of an offset of the text, or -1
	int getLineAtOffset(int offset) {
		if (offset < 0 || offset > _text.getDocument().getLength()) {
			return -1;
		}
		return _text.getDocument().getDefaultRootElement().getElementIndex(offset);
	}

	public Dimension getPreferredSize() {
		FontMetrics fm = getFontMetrics(getFont());
		return new Dimension(fm.stringWidth(String.valueOf(Math.max(99, getLineCount()))) + 8, _text.getPreferredSize().height);
	}

	protected void paintComponent(Graphics g) {
		FontMetrics fm = g.getFontMetrics(getFont());
		Rectangle clip = g.getClipBounds();
		for (int line = 0; line < getLineCount(); line++) {
			try {
				Rectangle r = _text.modelToView(_text.getDocument().getDefaultRootElement().getElement(line).getStartOffset());
				if (r != null && r.y + r.height >= clip.y && r.y <= clip.y + clip.height) {
					String n = String.valueOf(line + 1);
					g.drawString(n, getWidth() - fm.stringWidth(n) - 4, r.y + fm.getAscent());
				}
			} catch (BadLocationException e) {
				return;
			}
		}
	}
}
