/*
 * Narrow panel beside an event editor's vertical scroll bar that shows script-generation errors. A
 * status square at the top is green when there are no errors and red otherwise, and each error
 * gets a red mark placed by scaling its line number into the scroll bar's track. Document edits
 * start a one-shot timer, and when it expires the error list is reloaded from MLEventEditor and
 * the panel repaints. paintComponent records each mark's y position, which clicks use to move the
 * caret to an error and mouse motion uses to choose a tooltip. A property listener moves the
 * document listener whenever the editor's document is replaced.
 */
package com.sybase.mobilink.plugin;

import com.sun.java.swing.plaf.windows.WindowsScrollBarUI;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.util.Dbg;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.Document;

class MLEventEditorErrorPanel extends JPanel
  implements DocumentListener, PropertyChangeListener, MouseListener,
      MouseMotionListener
{
  /**
   * Milliseconds before errors are reloaded. The timer is started only when it is not running, so
   * it fires this long after the first edit of a burst, not the last.
   */
  private static final int TIMER_DELAY=250;
  /**
   * Pixel height of each error mark, drawn from py-1 so it is centred on py.
   */
  private static final int ERROR_INDICATOR_HEIGHT=3;
  private static final int INDICATOR_HORZ_PAD=2;

  private MLEventEditor _eventEditor;
  private SQLAnyEditor _editor;
  private MLEventEditorLineHeader _lineHeader;
  private Timer _timer;
  private ArrayList<ErrorInfo> _errorInfos;
  /**
   * The value -1 means not yet computed; _updateExtents sets it and _extentOffset once, on the
   * first paint, from the panel width at that moment.
   */
  private int _indicatorWidth;
  /**
   * Height reserved for the scroll bar arrow button at each end of the track.
   */
  private int _extentOffset;
  /**
   * Track height between the two arrow buttons, recomputed on every paint.
   */
  private int _subExtentHeight;

  MLEventEditorErrorPanel(MLEventEditor editor)
  {
    _errorInfos=new ArrayList<ErrorInfo>();
    _indicatorWidth=-1;
    _eventEditor=editor;
    _editor=_eventEditor.getEditor();
    _lineHeader=_eventEditor.getLineHeader();
    _timer=new Timer(TIMER_DELAY,new ActionListener() {
        public void actionPerformed(ActionEvent event) {
          _updateErrors();
        }
      });
    _timer.setRepeats(false);
    setOpaque(false);
    // Passing null as the old value only attaches to the current document; later swaps are handled
    // in propertyChange.
    _installDocumentListener(null,_editor.getDocument());
    _editor.addPropertyChangeListener("document",this);
    addMouseListener(this);
    addMouseMotionListener(this);
  }

  void destroy()
  {
    if (_editor!=null)
    {
      _editor.removePropertyChangeListener("document",this);
      _installDocumentListener(_editor.getDocument(),null);
    }
    removeMouseListener(this);
    removeMouseMotionListener(this);
    if (_timer!=null && _timer.isRunning())
    {
      _timer.stop();
    }
    _eventEditor=null;
    _editor=null;
    _lineHeader=null;
    _timer=null;
    _errorInfos=null;
  }

  public Dimension getMinimumSize()
  {
    // The panel takes the scroll bar's width so the marks line up with the track beside it.
    return new Dimension(
        _editor.getScrollPane().getVerticalScrollBar().
            getMinimumSize().width,
        super.getMinimumSize().height);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(
        _editor.getScrollPane().getVerticalScrollBar().
            getPreferredSize().width,
        super.getPreferredSize().height);
  }

  public void paintComponent(Graphics g)
  {
    int lineCount=_lineHeader.getLineCount();
    _updateExtents();
    g.setColor(Color.BLACK);
    // Black square whose side equals the indicator width, overlaid with a one-pixel inset coloured
    // fill.
    g.fillRect(INDICATOR_HORZ_PAD,0,_indicatorWidth,_indicatorWidth);
    g.setColor((_errorInfos.size()==0?Color.GREEN:Color.RED));
    g.fillRect(INDICATOR_HORZ_PAD+1,1,
        _indicatorWidth-2,_indicatorWidth-2);
    ErrorInfo errorInfo;
    int lineNumber;
    int offset;
    int py;
    for (Iterator<ErrorInfo> iter=_errorInfos.iterator();iter.hasNext();)
    {
      errorInfo=iter.next();
      offset=errorInfo.error.getOffset();
      lineNumber=_lineHeader.getLineAtOffset(offset);
      // skip errors without a valid line
      if (lineNumber==-1)
      {
        continue;
      }
      py=(int)Math.round((lineNumber/(double)lineCount)*_subExtentHeight)+
          _extentOffset;
      // save py for later calculations, such as mouse clicks
      errorInfo.py=py;
      g.setColor(Color.RED);
      g.fill3DRect(INDICATOR_HORZ_PAD,py-1,
          _indicatorWidth,ERROR_INDICATOR_HEIGHT,true);
    }
  }

  // DocumentListener implementation ...

  private void _handleDocumentEvent(DocumentEvent event)
  {
    if (event.getDocument()!=_editor.getDocument())
    {
      // ignore events from documents other than ours
      return;
    }
    // Edits made while the timer runs do not restart it, so a burst of typing causes a single
    // refresh.
    if (_timer!=null && !_timer.isRunning())
    {
      _timer.start();
    }
  }

  public void changedUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  public void insertUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  public void removeUpdate(DocumentEvent event)
  {
    _handleDocumentEvent(event);
  }

  // PropertyChangeListener implementation ...

  public void propertyChange(PropertyChangeEvent event)
  {
    if (event.getSource()==_editor)
    {
      // Only the "document" property is registered, so this detaches from the old document and
      // attaches to the new one.
      _installDocumentListener(event.getOldValue(),event.getNewValue());
    }
  }

  // MouseListener implementation ...

  public void mouseClicked(MouseEvent event)
  {
    if (event.getSource()==this)
    {
      _goToOffset(event.getPoint().y);
    }
  }

  public void mousePressed(MouseEvent event) {}

  public void mouseEntered(MouseEvent event) {}

  public void mouseReleased(MouseEvent event) {}

  public void mouseExited(MouseEvent event) {}

  // MouseMotionListener implementation ...

  public void mouseMoved(MouseEvent event)
  {
    if (event.getSource()==this)
    {
      _setToolTip(event.getPoint().y);
    }
  }

  public void mouseDragged(MouseEvent event) {}

  // Implementation code ...

  private void _installDocumentListener(Object oldValue,Object newValue)
  {
    if (oldValue instanceof Document)
    {
      ((Document)oldValue).removeDocumentListener(this);
    }
    if (newValue instanceof Document)
    {
      ((Document)newValue).addDocumentListener(this);
    }
  }

  /**
   * Every rebuilt entry starts with py -1, so clicks and tooltips cannot match it until the next
   * paint places it.
   */
  private void _updateErrors()
  {
    _errorInfos.clear();
    Iterator<MLEventEditorError> iter=_eventEditor.getErrors().iterator();
    while (iter.hasNext())
    {
      _errorInfos.add(new ErrorInfo(-1,iter.next()));
    }
    repaint();
  }

  private void _updateExtents()
  {
    JScrollBar scrollBar=_editor.getScrollPane().getVerticalScrollBar();
    // Computed only once; later changes to the panel width or look and feel are not picked up.
    if (_indicatorWidth==-1)
    {
      // the indicator's width spans the entire width of the panel while
      // accounting for padding on the left and right edges
      _indicatorWidth=getWidth()-(INDICATOR_HORZ_PAD*2);
      ComponentUI ui=scrollBar.getUI();
      // With the Windows scroll bar UI, the scroll bar's width is used as the arrow height;
      // otherwise the preferred height of a basic north arrow button is used.
      if (ui instanceof WindowsScrollBarUI)
      {
        _extentOffset=scrollBar.getWidth();
      }
      else
      {
        _extentOffset=new BasicArrowButton(BasicArrowButton.NORTH).
            getPreferredSize().height;
      }
    }
    int visibleAmount=scrollBar.getVisibleAmount();
    // there are buttons at the top and bottom of the slider range to account for
    _subExtentHeight=(visibleAmount-(_extentOffset*2));
  }

  private ErrorInfo _findErrorNearPoint(int py)
  {
    // A point within one pixel of a painted mark matches, and the first match in list order wins.
    int allowance=1;
    ErrorInfo errorInfo;
    for (Iterator<ErrorInfo> iter=_errorInfos.iterator();iter.hasNext();)
    {
      errorInfo=iter.next();
      if (errorInfo.py!=-1 && Math.abs(errorInfo.py-py)<=allowance)
      {
        return errorInfo;
      }
    }
    return null;
  }

  private void _goToOffset(int py)
  {
    ErrorInfo errorInfo=_findErrorNearPoint(py);
    if (errorInfo!=null)
    {
      _editor.setCaretPosition(errorInfo.error.getOffset());
      _editor.requestFocusInWindow();
    }
  }

  private void _setToolTip(int py)
  {
    // over the status square at the top, show the overall status and exit
    if (py<(getWidth()-(INDICATOR_HORZ_PAD*2)))
    {
      setToolTipText(Support.getString(_errorInfos.size()==0?
        "EVENTEDIT_TTIP_NO_SCRIPT_GENERATION_ERRORS_FOUND":
        "EVENTEDIT_TTIP_SCRIPT_GENERATION_ERRORS_FOUND"));
      return;
    }
    ErrorInfo errorInfo=_findErrorNearPoint(py);
    if (errorInfo!=null)
    {
      String message=errorInfo.error.getMessage();
      // Ampersands are escaped first so the entities added for < and > are not escaped again, and
      // each newline becomes a paragraph break.
      setToolTipText("<html><body style=\"margin:4pt\">"
          + "<p>"
          + message.replace("&","&amp;").replace("<","&lt;")
              .replace(">","&gt;").replaceAll("\n","</p><p>")
          + "</p></body></html>");
    }
    else
    {
      setToolTipText(null);
    }
  }

  /**
   * Pairs an error with the y position of its last painted mark, or -1 when it has not been
   * painted or has no valid line.
   */
  private class ErrorInfo
  {
    int py;
    MLEventEditorError error;

    ErrorInfo(int py,MLEventEditorError error)
    {
      this.py=py;
      this.error=error;
    }
  }

  private boolean _isDebuggingEnabled()
  {
    return Dbg.isMessageTypeEnabled(
        "com.sybase.mobilink.plugin.MLEventEditorErrorPanel");
  }
}
